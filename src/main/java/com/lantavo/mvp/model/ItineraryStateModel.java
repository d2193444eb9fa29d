/*
 * Loads the current limousine trip and sends a driver rating, as two unrelated Observable
 * requests.
 */
package com.lantavo.mvp.model;

import app.contract.LimousineModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.LimousineResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class ItineraryStateModel extends BaseModel implements LimousineModel {


    /**
     * Takes no parameters, so the request carries no trip identifier from the caller.
     */
    @Override
    public Observable<LimousineResult> getLimousineDetail() {
        return ApiClient.request("/VirtualCard-v7/index/getLimousineDetail").execute(LimousineResult.class);
    }

    /**
     * The score is sent as a string, with orderDriverId naming which driver order it rates.
     */
    @Override
    public Observable<Object> makeEvaluate(String orderDriverId, String score) {
        return ApiClient.request("/VirtualCard-v6/limousine/makeEvaluate")
                .param("orderDriverId", orderDriverId)
                .param("score", score)
                .execute(Object.class);
    }
}
