/*
 * Fetches more detail for one userAgentId and returns it untyped. onDestroy only delegates to
 * BaseModel.
 */
package com.lantavo.mvp.model;

import app.contract.DetailModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class EquityDetailModel extends BaseModel implements DetailModel {
    @Override
    public Observable<Object> getDetail(String userAgentId) {
        return ApiClient.request("/VirtualCard-v6/user/getEquitieMoreDetail")
                .param("userAgentId",userAgentId)
                .execute(Object.class);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
