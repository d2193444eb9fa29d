/*
 * Sends the two server calls for binding a phone: one requests a code for a new phone number, and
 * the other saves the binding with that code, a type and a key. Each result comes back untyped as
 * Object.
 */
package com.lantavo.mvp.model;

import app.contract.BindPhoneService;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class BindPhoneSaveModel extends BaseModel implements BindPhoneService {

    /**
     * The arguments here are phone then telCode, which is the reverse of bindPhoneSave, so callers
     * must not swap them.
     */
    @Override
    public Observable<Object> bindPhoneNewPhoneGetCode(String phone, String telCode) {
        return ApiClient.request("/VirtualCard-v7/user/bindPhoneNewPhoneGetCode")
                .param("phone",phone)
                .param("telCode",telCode)
                .execute(Object.class);
    }

    @Override
    public Observable<Object> bindPhoneSave(String telCode, String phone, String code, String type, String key) {
        return ApiClient.request("/VirtualCard-v8/user/bindPhoneSave")
                .param("telCode",telCode)
                .param("phone",phone)
                .param("code",code)
                .param("type",type)
                .param("key",key)
                .execute(Object.class);
    }
}
