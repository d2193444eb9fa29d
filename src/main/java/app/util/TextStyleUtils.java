package app.util;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class TextStyleUtils {
    // Inserts two spaces after every group of four characters
    public static String formatInGroups(String text) {
        char[] chars = text.toCharArray();
        String result = "";
        int next;
        for (int index = 0; index < chars.length; index = next) {
            result = result + chars[index];
            next = index + 1;
            if (next % 4 == 0 && index != chars.length - 1) {
                result = result + "  ";
            }
        }
        return result;
    }

    public static String fullWidthSpaces(int count) {
        String result = "";
        for (int index = 0; index < count; index++) {
            result = result + "\u3000";
        }
        return result;
    }

    public static SpannableString enlargeNumber(String text, float proportion) {
        // A color of -1 skips the color span, leaving only the size change.
        return highlightNumber(text, -1, proportion);
    }

    // Resizes (and colors, if color != -1) the first run of digits and dots
    public static SpannableString highlightNumber(String text, int color, float proportion) {
        SpannableString string = new SpannableString(text);
        int end = text.length();
        if (text.length() > 0) {
            int start = -1;
            for (int index = 0; index < text.length(); index++) {
                char charAt = text.charAt(index);
                if (start < 0) {
                    if (isNumberChar(charAt)) {
                        start = index;
                    }
                } else if (!isNumberChar(charAt)) {
                    // end stays at text.length() when the run of digits reaches the end of the
                    // string. Example: "abc12.5x" spans from 3 to 7.
                    end = index;
                    break;
                }
            }
            if (start >= 0 && end <= text.length()) {
                if (color != -1) {
                    string.setSpan(new ForegroundColorSpan(color), start, end, 33);
                }
                string.setSpan(new RelativeSizeSpan(proportion), start, end, 33);
            }
            return string;
        }
        return string;
    }

    public static SpannableString shrinkFirstChar(String text) {
        if (text != null && text.length() > 1) {
            SpannableString string = new SpannableString(text);
            string.setSpan(new RelativeSizeSpan(0.6F), 0, 1, 33);
            return string;
        }
        // Returns null for null text or text of one character or fewer; callers must handle that.
        return null;
    }

    private static boolean isNumberChar(int c) {
        // Matches ASCII digits 0 to 9 (48 to 57) and the dot (46).
        return c >= 48 && c <= 57 || c == 46;
    }
}
