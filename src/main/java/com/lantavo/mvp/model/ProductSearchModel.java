/*
 * Runs a product search: airportCode, keyword and type are sent unchanged to the search endpoint,
 * and the reply is decoded into ProductSearchResult.
 */
package com.lantavo.mvp.model;

import app.contract.ProductSearchModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.ProductSearchResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

/**
 * 功能：产品搜索列表
 */

public class ProductSearchModel extends BaseModel implements ProductSearchModel2 {
    @Override
    public Observable<ProductSearchResult> getData(String airportCode, String keyword, String type) {
        // No trimming or empty check is done on keyword here, so whatever the caller passes is
        // what the server receives.
        return ApiClient.request("/VirtualCard-v8/search/search")
                .add("airportCode", airportCode)
                .add("keyword", keyword)
                .add("type", type)
                .asObservable(ProductSearchResult.class);
    }

    /**
     * Adds nothing to BaseModel's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
