package com.lantavo.listener;

/**
 * What the login step fragments ask their host screen to do.
 */
public interface LoginCallback {
    /** Log in with the SMS code the user typed. */
    void onCodeLogin(String code);

    /** Send the SMS code again. */
    void onResendCode();
}
