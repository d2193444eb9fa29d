/*
 * Posts an addFavour request for a share id and returns the untyped response.
 */
package com.lantavo.mvp.model;

import app.contract.ShareZanModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class ShareViewModel implements ShareZanModel {
    @Override
    public Observable<Object> shareZan(String id) {
        return ApiClient.create("/VirtualCard-v8/share/addFavour")
                .addParam("id", id)
                .execute(Object.class);
    }

    /**
     * Left empty because this class has no BaseModel parent whose onDestroy needs calling.
     */
    @Override
    public void onDestroy() {

    }
}
