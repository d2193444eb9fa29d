/*
 * Fetches the user's itinerary list with one ApiClient request and maps the reply into a
 * ScheduleMyListResult observable.
 */
package com.lantavo.mvp.model;

import app.contract.MyItineraryApi;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.ScheduleMyListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserMyItineraryModel extends BaseModel implements MyItineraryApi {

    @Override
    public Observable<ScheduleMyListResult> getMyList(String history) {
        // The history string is passed through unchanged as a request parameter.
        return ApiClient.request("/VirtualCard-v6/schedule/myList")
                .addParam("history", history)
                .toObservable(ScheduleMyListResult.class);
    }
}
