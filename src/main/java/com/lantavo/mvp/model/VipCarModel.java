/*
 * Fetches data for the limousine booking flow: car types for an airport, a notice by type, and a
 * price quote. The quote method copies nine fields from a VipcarCostParams object into an
 * HttpParams map before the request, while the other calls add single parameters. The car-type
 * list and the notice come back untyped, as String and Object.
 */
package com.lantavo.mvp.model;

import app.contract.VipcarCostModel;

import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.params.VipcarCostParams;
import com.lantavo.mvp.model.result.VipcarCostResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class VipCarModel extends BaseModel implements VipcarCostModel {

    @Override
    public Observable<VipcarCostResult> getCost(VipcarCostParams params) {
        // Gathers every quote field into one map so it can be attached with a single addParams
        // call. The getters are called directly on params, so params must not be null.
        HttpParams httpParams = new HttpParams();
        httpParams.put("airportCode", params.getAirportCode());
        httpParams.put("lpCode", params.getLpCode());
        httpParams.put("carType", params.getCarType());
        httpParams.put("type", params.getType());
        httpParams.put("cityCode", params.getCityCode());
        httpParams.put("areaCode", params.getAreaCode());
        httpParams.put("lat", params.getLat());
        httpParams.put("lng", params.getLng());
        httpParams.put("serviceDate", params.getServiceDate());
        // The key names in the map are what the request carries, so renaming a key changes the
        // parameter that is sent.
        return ApiClient.request("/VirtualCard-v8/limousine/cost")
                .addParams(httpParams)
                .toObservable(VipcarCostResult.class);
    }

    @Override
    public Observable<String> getInitData(String airportCode) {
        return ApiClient.request("/VirtualCard-v6/limousine/carTypeList")
                .addParam("airportCode", airportCode)
                .toObservable(String.class);
    }

    @Override
    public Observable<Object> getNotice(String code) {
        // The code argument is sent under the key type, not under code.
        return ApiClient.request("/VirtualCard-v6/limousine/notice")
                .addParam("type", code)
                .toObservable(Object.class);
    }

    @Override
    public void onDestroy() {
        // Only delegates to BaseModel, because this model holds nothing of its own to release.
        super.onDestroy();
    }

}
