/*
 * Tests whether strings are empty or hold only digits. Empty includes the literal text "null", and
 * every other check builds on isEmpty.
 */
package app.util;

/**
 * Checks on strings.
 */
public class StringUtils {

    /**
     * True for null, "" and the text "null".
     */
    public static boolean isEmpty(CharSequence text) {
        // contentEquals compares any CharSequence by content, so a StringBuilder holding "null"
        // also counts as empty.
        return text == null || text.length() == 0 || "null".contentEquals(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    /**
     * True for a phone number as the login keeps it: digits only (the area code is kept apart).
     */
    public static boolean isPhoneNumber(String number) {
        // Null, "" and "null" are not phone numbers.
        if (isEmpty(number)) {
            return false;
        }
        for (int i = 0; i < number.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits such as full-width ones, not just
            // 0–9.
            if (!Character.isDigit(number.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
