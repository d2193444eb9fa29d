/*
 * Passes a password to PasswordCrypto.encrypt and returns its result unchanged. The class cannot
 * be instantiated.
 */
package com.lantavo.util;

import app.util.PasswordCrypto;

/**
 * Password encryption for the requests that carry one (see {@link PasswordCrypto}).
 */
public final class PasswordEncrypt {

    private PasswordEncrypt() {
    }

    public static String encrypt(String password) {
        return PasswordCrypto.encrypt(password);
    }
}
