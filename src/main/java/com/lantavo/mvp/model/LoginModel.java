/*
 * Groups the login requests: password login, login by verification code, requesting a code,
 * marking the agreement accepted, and checking whether a third-party account id is already known.
 * Each method returns its own Observable and shares no state with the others.
 */
package com.lantavo.mvp.model;

import contract.LoginModel2;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

/**
 * 登录
 */
public class LoginModel extends BaseModel implements LoginModel2 {

    /**
     * The code argument is sent as telCode, not as a verification code, and the reply is typed as
     * String.
     */
    @Override
    public Observable<String> getLoginIndex(String username, String password, String code) {
        return ApiClient.request("/VirtualCard-v7/login/index")
                .param("username", username)
                .param("password", password)
                .param("telCode", code)
                .execute(String.class);
    }

    /**
     * verifyCode carries the verification code, while verifyCode2 is sent as telCode.
     */
    @Override
    public Observable<String> getLoginByVerifyCode(String phone, String verifyCode, String verifyCode2) {
        return ApiClient.request("/VirtualCard-v7/login/loginByVerifyCode")
                .param("phone", phone)
                .param("verifyCode", verifyCode)
                .param("telCode", verifyCode2)
                .execute(String.class);
    }

    @Override
    public Observable<Object> getVerifiCode(String phone, String code) {
        return ApiClient.request("/VirtualCard-v7/login/getVerifiCode")
                .param("phone", phone)
                .param("telCode", code)
                .execute(Object.class);
    }

    public Observable<Object> changeProvisionState() {
        return ApiClient.request("/VirtualCard-v5/user/updateAgreement").execute(Object.class);
    }

    /**
     * Sends openid as uid and headimgurl as headImg. The String reply is passed through without
     * being read here.
     */
    @Override
    public Observable<String> checkExistUid(String loginType, String openid, String unionId, String username, String headimgurl) {
        return ApiClient.request("/VirtualCard-v7/user/existUid").param("type", loginType)
                .param("uid", openid)
                .param("unionId", unionId)
                .param("username", username)
                .param("headImg", headimgurl)
                .execute(String.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
