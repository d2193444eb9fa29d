/*
 * Loads product locations for an airport as one Observable request.
 */
package com.lantavo.mvp.model;

import app.contract.ProductLocationModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.ProductLocationResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class MapModel extends BaseModel
        implements ProductLocationModel {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only airportCode is sent, to the v8 product path, and the reply is typed as
     * ProductLocationResult.
     */
    @Override
    public Observable<ProductLocationResult> getProduct(String airportCode) {
        return ApiClient.request("/VirtualCard-v8/product/getProductLocation")
                .param("airportCode", airportCode)
                .execute(ProductLocationResult.class);
    }
}
