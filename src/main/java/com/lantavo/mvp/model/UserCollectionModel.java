/*
 * Fetches the collect counts with a request that takes no parameters and returns a
 * CollectCountResult Observable. It keeps no state.
 */
package com.lantavo.mvp.model;

import app.contract.CollectCountModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.CollectCountResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserCollectionModel extends BaseModel implements CollectCountModel {
    @Override
    public Observable<CollectCountResult> getCollectCount() {
        return ApiClient.create("/VirtualCard-v8/collect/collectCount")
                .execute(CollectCountResult.class);
    }
}
