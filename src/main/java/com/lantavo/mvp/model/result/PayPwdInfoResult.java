/*
 * Holds two status flags as strings with no setters; compare them as text, e.g.
 * "1".equals(getPwdNull()), which is false for null.
 */
package com.lantavo.mvp.model.result;

/**
 * The state of the user's payment password: pwdStatus "1" = asked on payment, "0" = not asked;
 * pwdNull "0" = a password is set, "1" = none set yet.
 */
public class PayPwdInfoResult {

    private String pwdStatus;
    private String pwdNull;

    public String getPwdStatus() {
        return pwdStatus;
    }

    public String getPwdNull() {
        return pwdNull;
    }

}
