/*
 * Submits a new password. The confirmPassword argument is sent under the parameter name key rather
 * than as a second password field, and the response is untyped.
 */
package com.lantavo.mvp.model;

import app.contract.PasswordModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UpdatePasswordModel extends BaseModel implements PasswordModel {
    @Override
    public Observable<Object> updatePassword(String newPassword, String confirmPassword) {
        return ApiClient.create("/VirtualCard-v8/user/updatePassword")
                .addParam("newPassword", newPassword)
                .addParam("key", confirmPassword)
                .execute(Object.class);
    }
}
