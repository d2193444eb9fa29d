/*
 * Supplies the model side of the common-link feature: one GET request whose response comes back as
 * a CommonLinkResult Observable.
 */
package com.lantavo.mvp.model;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.CommonLinkResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

import app.contract.CommonLinkModelContract;

public class CommonLinkModel extends BaseModel implements CommonLinkModelContract {

    @Override
    public Observable<CommonLinkResult> getCommonLink() {
        // The response is mapped to CommonLinkResult, and callers get it only by subscribing to
        // the returned Observable.
        return ApiClient.get("/VirtualCard-v8/link/getCommonLink").asClass(CommonLinkResult.class);
    }
}
