/*
 * Restaurant detail data: the restaurant itself by code, its review count and first page of
 * reviews within an airport, and its favourite state. Favourites use the collect endpoints, where
 * add and judge take the restaurant code with type fixed at "2", while delete takes an id instead
 * of the code. No state is held, so each call stands alone.
 */
package com.lantavo.mvp.model;

import app.contract.RestaurantDetailApi;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.RestaurantDetailResult;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

/**
 * 功能：餐厅详情
 */

public class RestaurantDetailModel extends BaseModel implements RestaurantDetailApi {
    @Override
    public Observable<RestaurantDetailResult> getDetail(String code) {
        return ApiClient.request("/VirtualCard-v6/restaurant/detail")
                .add("code", code)
                .asObservable(RestaurantDetailResult.class);
    }

    /**
     * Count and list send the same code and airportCode keys, so both describe the same
     * restaurant's reviews.
     */
    @Override
    public Observable<ShareCountResult> getShareNum(String code, String airportCode) {
        return ApiClient.request("/VirtualCard-v6/share/count/restaurant")
                .add("code", code)
                .add("airportCode", airportCode)
                .asObservable(ShareCountResult.class);
    }

    /**
     * page is always "1", so only the first page of reviews is loaded here; pmCode is passed with
     * code and airportCode.
     */
    @Override
    public Observable<ShareListResult> getShare(String code, String airportCode, String pmCode) {
        return ApiClient.request("/VirtualCard-v7/share/list")
                .add("code", code)
                .add("airportCode", airportCode)
                .add("pmCode", pmCode)
                .add("page", "1")
                .asObservable(ShareListResult.class);
    }

    /**
     * addFavour and getFavour both send type "2" with the code; changing the value in one and not
     * the other makes them address different type values.
     */
    @Override
    public Observable<Object> addFavour(String code) {
        return ApiClient.request("/VirtualCard-v6/collect/add")
                .add("code", code)
                .add("type", "2")
                .asObservable(Object.class);
    }

    /**
     * Deletion is by id, not by restaurant code.
     */
    @Override
    public Observable<Object> cancelFavour(String id) {
        return ApiClient.request("/VirtualCard-v6/collect/delete")
                .add("id", id)
                .asObservable(Object.class);
    }

    /**
     * Returns the favourite state for the code as an untyped Object, read by the caller.
     */
    @Override
    public Observable<Object> getFavour(String code) {
        return ApiClient.request("/VirtualCard-v6/collect/judge")
                .add("code", code)
                .add("type", "2")
                .asObservable(Object.class);
    }

    /**
     * Adds nothing to BaseModel's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
