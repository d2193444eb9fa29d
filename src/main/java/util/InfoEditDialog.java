/*
 * Adds one InputFilter to an EditText that strips whitespace from every insertion, typed or
 * pasted, while keeping the filters already set so their limits still apply.
 */
package util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Sets up a password input: spaces and line breaks cannot be typed or pasted into it.
 */
public final class InfoEditDialog {

    private InfoEditDialog() {
    }

    public static void setupInput(EditText input) {
        InputFilter[] old = input.getFilters();
        // The array grows by one so the existing filters, such as a length limit, stay in front of
        // the new one.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Stays null until the first whitespace character, so input without whitespace is
                // never copied.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isWhitespace(c)) {
                        if (kept == null) {
                            // Started at the first whitespace with everything before it, so
                            // pasting "ab c" yields "ab" and then "c" is appended, giving "abc".
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(c);
                    }
                }
                return kept;  // null keeps the input as typed
            }
        };
        input.setFilters(filters);
    }
}
