/*
 * Fetches the discovery list with isMore fixed to "1". This is the same path that
 * DiscoveryModel.getDiscoveryList calls with a caller-chosen isMore.
 */
package com.lantavo.mvp.model;

import app.contract.DiscoveryModel3;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.DiscoveryListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class DiscoveryListModel extends BaseModel implements DiscoveryModel3 {
    
    @Override
    public Observable<DiscoveryListResult> getDiscoveryList() {
        return ApiClient.request("/VirtualCard-v8/discovery/list")
                .param("isMore","1")
                .execute(DiscoveryListResult.class);
    }
}
