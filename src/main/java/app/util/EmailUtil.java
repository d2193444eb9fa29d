/*
 * Checks that an e-mail address is well formed and rates a password from 0 to 3. isValidEmail and
 * getPasswordLevel are aliases of isEmail and getSecurityLevel.
 */
package app.util;

import java.util.regex.Pattern;

/**
 * Checks an e-mail address and rates a password's strength.
 */
public class EmailUtil {

    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isValidEmail(String email) {
        return isEmail(email);
    }

    /**
     * The strength the security-level view shows: 0 for an empty password, 1 for one shorter than
     * six characters or made of one kind of character, 2 for two kinds (digits, letters, others)
     * and 3 for all three.
     */
    public static int getSecurityLevel(String password) {
        if (password == null || password.length() == 0) {
            return 0;
        }
        boolean digit = false;
        boolean letter = false;
        boolean other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Only ASCII digits and letters are counted as such; a Chinese character or a
            // full-width digit counts as "other".
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else {
                other = true;
            }
        }
        // Any password shorter than six characters rates 1, whatever it contains: "a1!" gives 1.
        if (password.length() < 6) {
            return 1;
        }
        int kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        // Example: "abcdef" gives 1, "abc123" gives 2 and "abc12!" gives 3.
        return Math.max(1, kinds);
    }

    public static int getPasswordLevel(String password) {
        return getSecurityLevel(password);
    }
}
