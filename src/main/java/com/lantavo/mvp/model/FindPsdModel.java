/*
 * Runs the password recovery requests. findPassword sends type, phone, email and telCode, and
 * findPasswordCheck sends type, phone and email together with a code.
 */
package com.lantavo.mvp.model;

import app.contract.FindPsdModelContract;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class FindPsdModel extends BaseModel implements FindPsdModelContract {
    
    @Override
    public Observable<Object> findPassword(String type, String phone, String email, String telCode) {
        return ApiClient.request("/VirtualCard-v5/login/findPassword")
                .param("type",type)
                .param("phone",phone)
                .param("email",email)
                .param("telCode",telCode)
                .execute(Object.class);
    }
    
    /**
     * telCode is not sent here and code takes its place. The reply comes back as a plain String
     * rather than Object.
     */
    @Override
    public Observable<String> findPasswordCheck(String type, String phone, String email, String code) {
        return ApiClient.request("/VirtualCard-v5/login/findPasswordCheck")
                .param("type",type)
                .param("phone",phone)
                .param("email",email)
                .param("code",code)
                .execute(String.class);
    }
}
