/*
 * Checks on strings that pass straight to StringUtils, so the text "null" counts as empty here
 * too.
 */
package app.util;

/**
 * Checks on strings (see {@link StringUtils}).
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return StringUtils.isNotEmpty(text);
    }
}
