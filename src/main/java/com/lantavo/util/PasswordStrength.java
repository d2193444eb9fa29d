/*
 * Returns EmailUtil.getSecurityLevel for a password. getLevel and getSecurityLevel are two names
 * for the same call and give equal results.
 */
package com.lantavo.util;

import app.util.EmailUtil;

/**
 * Password strength checks (see {@link EmailUtil}).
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
}
