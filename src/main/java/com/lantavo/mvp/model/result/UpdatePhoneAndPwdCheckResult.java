/*
 * Carries one String field, key, returned by the identity check. It is null until set and is the
 * class's only state.
 */
package com.lantavo.mvp.model.result;

/**
 * Reply to the identity check before changing the phone number or password: the key that the
 * following change request must carry.
 */
public class UpdatePhoneAndPwdCheckResult {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
