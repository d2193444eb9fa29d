package com.lantavo.util;

import app.util.EmailUtil;

/**
 * Password strength and e-mail checks (see {@link EmailUtil}).
 */
public final class PasswordStrength {

    private PasswordStrength() {
    }

    public static int getLevel(String password) {
        return EmailUtil.getSecurityLevel(password);
    }

    public static int getSecurityLevel(String password) {
        return EmailUtil.getSecurityLevel(password);
    }

    public static boolean isValidEmail(String email) {
        return EmailUtil.isEmail(email);
    }

    public static boolean isEmail(String email) {
        return EmailUtil.isEmail(email);
    }
}
