/*
 * Covers manual card binding with four calls: checking a card code, binding a full name, changing
 * the user's name and fetching binding tips. bindFullName sends the same path and parameters as
 * CardBindActivationCodeModel.bindFullName.
 */
package com.lantavo.mvp.model;

import app.contract.BindCardModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.BindCardTipsResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CardBindManualModel extends BaseModel implements BindCardModel {

    /**
     * Returns the reply as a plain String, and code and dragonKey pass through exactly as given.
     */
    public Observable<String> bindFullName(String dragoncode, String code,String dragonKey) {
        return ApiClient.request("/VirtualCard-v7/dragoncard/bindFullName")
                .param("dragoncode", dragoncode)
                .param("code",code)
                .param("dragonKey",dragonKey)
                .execute(String.class);
    }
    
    /**
     * Sends only the card code and returns a String. By contrast, updateUserName returns Object
     * and getBindCardTips returns a typed BindCardTipsResult.
     */
    @Override
    public Observable<String> checkDragoncode(String dragoncode) {
        return ApiClient.request("/VirtualCard-v7/dragoncard/vailWithBind")
                .param("dragoncode",dragoncode)
                .execute(String.class);
    }
    
    @Override
    public Observable<Object> updateUserName(String newName) {
        return ApiClient.request("/VirtualCard-v8/user/updateUserName")
                .param("newName",newName)
                .execute(Object.class);
    }
    
    @Override
    public Observable<BindCardTipsResult> getBindCardTips() {
        return ApiClient.request("/VirtualCard-v8/dragoncard/getBindCardTips")
                .execute(BindCardTipsResult.class);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
