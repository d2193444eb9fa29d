/*
 * Drives a lounge purchase: it loads the price for a lounge code, requests and checks a
 * verification code tagged with the orderLoungeServ source, and saves the order from a map of form
 * fields. The requests are independent Observables and the model keeps no state. Any order between
 * checking the code and saving the order is up to the caller.
 */
package com.lantavo.mvp.model;

import contract.LoungeBuyModel2;

import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.LoungeBuyResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

import java.util.Map;

/**
 * buy page model
 */
public class LoungeBuyModel extends BaseModel implements LoungeBuyModel2 {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The price lookup uses the v7 path, while saving and verification use v6.
     */
    @Override
    public Observable<LoungeBuyResult> getDetail(String code) {
        return ApiClient.request("/VirtualCard-v7/orderLoungeserv/getPrice")
                .param("code", code)
                .execute(LoungeBuyResult.class);
    }

    /**
     * Copies exactly nine named keys from the map into the parameters, so other entries are
     * dropped. The map must be non-null, and an absent key puts whatever map.get returns for it.
     */
    @Override
    public Observable<Object> saveOrder(Map<String, String> map) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("loungeUserName", map.get("loungeUserName")); // 持卡人姓名
        httpParams.put("loungeUserPhone", map.get("loungeUserPhone")); // 持卡人手机号
        httpParams.put("loungeTelCode", map.get("loungeTelCode"));
        httpParams.put("self", map.get("self")); // 是否是自己
        httpParams.put("userName", map.get("userName")); // 使用人姓名
        httpParams.put("userPhone", map.get("userPhone")); // 使用人手机号
        httpParams.put("telCode", map.get("telCode"));
        httpParams.put("num", map.get("num")); // 数量
        httpParams.put("loungeCode", map.get("loungeCode"));
        return ApiClient.request("/VirtualCard-v6/orderLoungeserv/save")
                .params(httpParams)
                .execute(Object.class);
    }

    /**
     * Both verification calls send the fixed source value orderLoungeServ, so the two must change
     * together.
     */
    @Override
    public Observable<Object> checkVerification(String phone, String telCode, String verifyCode) {

        return ApiClient.request("/VirtualCard-v6/verify/checkCode")
                .param("phone", phone)
                .param("telCode", telCode)
                .param("verifyCode", verifyCode)
                .param("source", "orderLoungeServ")
                .execute(Object.class);
    }

    @Override
    public Observable<Object> getverificationCode(String phone, String telCode) {
        return ApiClient.request("/VirtualCard-v6/verify/getVerifiCode")
                .param("phone", phone)
                .param("telCode", telCode)
                .param("source", "orderLoungeServ")
                .execute(Object.class);
    }

}
