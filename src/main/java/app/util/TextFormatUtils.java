/*
 * Styles card numbers, indents and prices for display, mostly through TextStyleUtils.
 * applyNumberStyle finds the first run of digits and dots and gives it a color and a relative
 * size. colorText and formatText are aliases. Null text becomes "" before styling.
 */
package app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Text styling for card numbers and prices (see {@link TextStyleUtils}).
 */
public class TextFormatUtils {

    /** Card numbers in groups of four. */
    public static String formatWithSpaces(String text) {
        // Null gives "" instead of being passed on.
        return text == null ? "" : TextStyleUtils.formatInGroups(text);
    }

    /** A run of ideographic spaces that indents text by that many characters. */
    public static String ideographicIndent(int count) {
        return TextStyleUtils.fullWidthSpaces(count);
    }

    /** The first number in the text drawn larger. */
    public static SpannableString setNumberSize(String text, float proportion) {
        return TextStyleUtils.enlargeNumber(text == null ? "" : text, proportion);
    }

    /** The first number (digits and dots) in the text drawn larger and in the color (an ARGB int). */
    public static SpannableString applyNumberStyle(String text, int color, float proportion) {
        // The span covers the first run of digits and dots; when that run reaches the end of the
        // text, end stays at the length.
        SpannableString styled = new SpannableString(text == null ? "" : text);
        int start = -1;
        int end = styled.length();
        // Example: in "¥12.50 up" the run starts at index 1 and stops at the space at index 6, so
        // "12.50" is styled.
        for (int i = 0; i < styled.length(); i++) {
            char c = styled.charAt(i);
            boolean number = (c >= '0' && c <= '9') || c == '.';
            if (start < 0 && number) {
                start = i;
            } else if (start >= 0 && !number) {
                end = i;
                break;
            }
        }
        // Text without a digit or a dot comes back unstyled.
        if (start >= 0) {
            // Color and size are set on the same range, and the exclusive flags keep text inserted
            // at either edge outside the style.
            styled.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styled.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styled;
    }

    public static SpannableString colorText(String text, int color, float proportion) {
        return applyNumberStyle(text, color, proportion);
    }

    /** The currency sign (the first character) drawn smaller; the text as it is when too short. */
    public static CharSequence shrinkFirstChar(String text) {
        SpannableString styled = TextStyleUtils.shrinkFirstChar(text);
        // When TextStyleUtils returns null, the plain text (or "" for null) is returned unstyled.
        return styled != null ? styled : (text == null ? "" : text);
    }

    public static CharSequence formatText(String text) {
        return shrinkFirstChar(text);
    }
}
