package com.lantavo.listener;

/**
 * What the login step fragments ask their host screen to do.
 */
public interface LoginCallback {
    /** Send an SMS code to the phone number (with its area code). */
    void onGetCode(String areaCode, String phone);

    /** Log in with the SMS code the user typed. */
    void onCodeLogin(String code);

    /** Send the SMS code again. */
    void onResendCode();

    /** Log in with an account and its encrypted password. */
    void onPasswordLogin(String account, String password, String areaCode);

    /** Open the forgotten-password flow. */
    void onForgetPassword();
}
