/*
 * Covers card activation by phone. One call requests a verification code for a phone and telCode
 * and returns the raw body as a String. The other submits the phone, the code and the telCode to
 * checkCode and returns an untyped result.
 */
package com.lantavo.mvp.model;

import app.contract.UserCardActivateActivityContract;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserCardActivateActivityModel extends BaseModel implements UserCardActivateActivityContract {


    @Override
    public Observable<Object> checkCode(String phone, String code, String telCode) {
        return ApiClient.create("/VirtualCard-v5/activation/checkCode")
                .addParam("phone", phone)
                .addParam("code", code)
                .addParam("telCode", telCode)
                .execute(Object.class);
    }

    @Override
    public Observable<String> getVerificationCodeByPhone(String phone, String telCode) {
        return ApiClient.create("/VirtualCard-v5/activation/getVerificationCodeByPhone")
                .addParam("phone", phone)
                .addParam("telCode", telCode)
                .execute(String.class);
    }
}
