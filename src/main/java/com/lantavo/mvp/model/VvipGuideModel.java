/*
 * Loads VVIP content for an airport and calls the VVIP share-count endpoint. The two requests are
 * independent and keyed by the same airportCode.
 */
package com.lantavo.mvp.model;

import app.contract.ShareVvipModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class VvipGuideModel extends BaseModel implements ShareVvipModel {

    @Override
    public Observable<String> getVvip(String airportCode) {
        return ApiClient.request("/VirtualCard-v6/vvip/index")
                .addParam("airportCode", airportCode)
                .toObservable(String.class);
    }

    @Override
    public Observable<Object> getShare(String airportCode) {
        // The reply is left as an untyped Object.
        return ApiClient.request("/VirtualCard-v6/share/count/vvip")
                .addParam("airportCode", airportCode)
                .toObservable(Object.class);
    }

    @Override
    public void onDestroy() {
        // Only delegates to BaseModel.
        super.onDestroy();
    }

}
