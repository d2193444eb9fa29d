/*
 * Gets the car types available near a location in a city, and prices a VVIP order.
 * getCarsByAddress forwards four values directly, while getCost flattens a VvipOrderParams object,
 * including its optional car, into an HttpParams map. Both return the raw reply as a String
 * observable.
 */
package com.lantavo.mvp.model;

import app.contract.VvipModel;

import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.params.VvipOrderParams;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class VvipInfoTwoModel extends BaseModel implements VvipModel {

    @Override
    public Observable<String> getCarsByAddress(String airportCode, String cityCode, String lng, String lat) {
        // The coordinates are forwarded as strings without any check.
        return ApiClient.request("/VirtualCard-v8/limousine/carTypeListByCity")
                .addParam("airportCode", airportCode)
                .addParam("cityCode", cityCode)
                .addParam("lng", lng)
                .addParam("lat", lat)
                .toObservable(String.class);
    }

    @Override
    public Observable<String> getCost(VvipOrderParams params) {
        // The getters are called directly on params, so params must not be null.
        HttpParams httpParams = new HttpParams();
        httpParams.put("vvipCode", params.getVvipCode());
        // A car is optional. When none is set, limousineCode and carType are left out of the
        // request, which also avoids dereferencing a null car.
        if(params.getCar() != null) {
            httpParams.put("limousineCode", params.getCar().getCode());
            httpParams.put("carType", params.getCar().getCarType());
        }
        httpParams.put("areaCode", params.getAreaCode());
        // The service date is sent twice, as serveDate and as startTime, so both keys always carry
        // the same value.
        httpParams.put("serveDate", params.getServiceDate());
        httpParams.put("startTime", params.getServiceDate());
        httpParams.put("num", params.getNumber());
        httpParams.put("flightId", params.getFlightId());
        httpParams.put("lat", params.getLat());
        httpParams.put("lng", params.getLng());
        // The additional-service selection is sent under the key serviceClazz.
        httpParams.put("serviceClazz", params.getOtherServiceClazz());
        // The whole map is attached in one addParams call before the request is sent.
        return ApiClient.request("/VirtualCard-v5/vvip/cost")
                .addParams(httpParams)
                .toObservable(String.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
