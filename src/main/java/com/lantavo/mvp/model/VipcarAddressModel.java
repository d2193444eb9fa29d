/*
 * Searches limousine addresses for an airport and a city by keyword. The reply is returned as a
 * VipcarAddressResult observable.
 */
package com.lantavo.mvp.model;

import app.contract.VipcarAddressModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.VipcarAddressResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class VipcarAddressModel extends BaseModel implements VipcarAddressModel2 {

    @Override
    public Observable<VipcarAddressResult> getAddress(String airportCode, String cityCode, String keyword) {
        // All three values are forwarded unchanged as separate parameters.
        return ApiClient.request("/VirtualCard-v6/limousine/addrList")
                .addParam("airportCode", airportCode)
                .addParam("cityCode", cityCode)
                .addParam("keyword", keyword)
                .toObservable(VipcarAddressResult.class);
    }

    @Override
    public void onDestroy() {
        // Cleanup is left entirely to BaseModel.
        super.onDestroy();
    }

}
