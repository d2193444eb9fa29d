/*
 * Fetches the limousines offered with a VVIP service and the additional services at an airport.
 * Each method is a single ApiClient request that returns an untyped Object observable.
 */
package com.lantavo.mvp.model;

import app.contract.CarsModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class VvipInfoModel extends BaseModel implements CarsModel {


    @Override
    public Observable<Object> getCars(String airportCode, String vvipCode) {
        return ApiClient.request("/VirtualCard-v8/vvip/limousineList")
                .addParam("airportCode", airportCode)
                .addParam("vvipCode", vvipCode)
                .toObservable(Object.class);
    }

    @Override
    public Observable<Object> getOtherService(String code) {
        // The code argument is sent as airportCode, so callers must pass an airport code here.
        return ApiClient.request("/VirtualCard-v5/vvip/additionServiceList")
                .addParam("airportCode", code)
                .toObservable(Object.class);
    }

    @Override
    public void onDestroy() {
        // Nothing beyond BaseModel cleanup.
        super.onDestroy();
    }


}
