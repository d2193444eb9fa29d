/*
 * Fetches ten popular shares for a given around value. Unlike the other models here it does not
 * extend BaseModel, and its onDestroy does nothing.
 */
package com.lantavo.mvp.model;

import app.contract.PopularModel;

import com.lantavo.mvp.model.result.SharePopularListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class DiscoveryPopularListModel implements PopularModel {
    
    @Override
    public Observable<SharePopularListResult> getPopularList(String around) {
        return ApiClient.request("/VirtualCard-v7/share/popularList")
                .param("around",around)
                .param("num","10")
                .execute(SharePopularListResult.class);
    }
    
    @Override
    public void onDestroy() {
    
    }
}
