/*
 * Submits a password reset in one request: type, phone, email, key and the new password are all
 * sent as given.
 */
package com.lantavo.mvp.model;

import app.contract.ResetPasswordApi;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class ResetPasswordModel extends BaseModel implements ResetPasswordApi {

    /**
     * Both phone and email are added on every call, whatever type is given, so the caller must
     * supply a value or null for each.
     */
    @Override
    public Observable<Object> findPasswordSave(String type, String phone, String email, String key, String password) {
        return ApiClient.request("/VirtualCard-v5/login/findPasswordSave")
                .add("type", type)
                .add("phone", phone)
                .add("email", email)
                .add("key", key)
                .add("password", password)
                .asObservable(Object.class);
    }
}
