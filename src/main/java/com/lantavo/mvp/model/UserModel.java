/*
 * Fetches the user's equities with caching turned on, so the caller may receive the result through
 * the cache as well as from the network.
 */
package com.lantavo.mvp.model;

import app.contract.EquitiesModel;

import com.lantavo.arms.http.cache.model.CacheMode;
import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.UserEquitiesResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserModel extends BaseModel implements EquitiesModel {
    @Override
    public Observable<UserEquitiesResult> getEquities() {

        // The cache key user_equities is fixed and does not vary with any parameter, so every call
        // shares the same cached entry.
        return ApiClient.create("/VirtualCard-v8/user/getEquities")
                .setCacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .setCacheKey("user_equities")
                .execute(UserEquitiesResult.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
