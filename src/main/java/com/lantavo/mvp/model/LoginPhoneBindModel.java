/*
 * Links a third-party login to a phone number: it requests a verification code, and it binds the
 * account using a phone, area code and verification code.
 */
package com.lantavo.mvp.model;

import contract.PhoneBindModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class LoginPhoneBindModel extends BaseModel implements PhoneBindModel {

    /**
     * Uses the user path rather than the login path of LoginModel.getVerifiCode, with the same
     * phone and telCode parameters.
     */
    @Override
    public Observable<Object> getVerifiCode(String phone, String code) {

        return ApiClient.request("/VirtualCard-v7/user/getVerifiCode")
                .param("phone", phone)
                .param("telCode", code)
                .execute(Object.class);
    }

    /**
     * openid is sent as uid, and originDetail is passed through unchanged alongside the phone and
     * code fields.
     */
    @Override
    public Observable<String> bindUserByUid(String loginType, String openid, String unionId, String username, String phone, String telCode, String verifyCode, String originDetail) {
        return ApiClient.request("/VirtualCard-v7/user/bindUserByUid").param("type", loginType).param("uid", openid).param("unionId", unionId)
                .param("username", username)
                .param("phone", phone)
                .param("telCode", telCode)
                .param("verifyCode", verifyCode)
                .param("originDetail", originDetail)
                .execute(String.class);
    }
}
