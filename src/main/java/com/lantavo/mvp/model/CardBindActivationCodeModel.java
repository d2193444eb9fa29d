/*
 * Binds a full name to a card by sending dragoncode, code and dragonKey, and returns the reply as
 * a String.
 */
package com.lantavo.mvp.model;

import app.contract.BindNameModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CardBindActivationCodeModel extends BaseModel implements BindNameModel {
    @Override
    public Observable<String> bindFullName(String dragoncode, String code, String dragonKey) {
        return ApiClient.request("/VirtualCard-v7/dragoncard/bindFullName")
                .param("dragoncode", dragoncode)
                .param("code", code)
                .param("dragonKey", dragonKey)
                .execute(String.class);
    }
    
    /**
     * Only delegates to BaseModel's onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
