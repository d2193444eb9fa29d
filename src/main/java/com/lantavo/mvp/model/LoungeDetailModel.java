/*
 * Loads what a lounge detail page shows and changes its favourite state. The calls cover the
 * detail, the buttons, the share count, the first page of shares, and checking, adding and
 * deleting a favourite. Each method builds one request and returns its Observable, with no state
 * held between them.
 */
package com.lantavo.mvp.model;

import app.contract.LoungeModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.LoungeDetailButtonResult;
import com.lantavo.mvp.model.result.LoungeDetailResult;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

/**
 * 休息室详情
 */
public class LoungeDetailModel extends BaseModel implements LoungeModel {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Observable<LoungeDetailResult> getDetail(String code) {
        return ApiClient.request("/VirtualCard-v7/lounge/detail").param("code", code).execute(LoungeDetailResult.class);
    }

    @Override
    public Observable<LoungeDetailButtonResult> getButton(String code) {
        return ApiClient.request("/VirtualCard-v6/lounge/buttonShow").param("code", code).execute(LoungeDetailButtonResult.class);
    }

    /**
     * The share count is keyed by both the lounge code and the airport code.
     */
    @Override
    public Observable<ShareCountResult> getShareNum(String code, String airportCode) {
        return ApiClient.request("/VirtualCard-v6/share/count/lounge").param("code", code).param("airportCode", airportCode).execute(ShareCountResult.class);
    }

    /**
     * The limit argument is sent as pmCode, not as a page size, and the page is fixed at 1, so
     * this call only reads the first page.
     */
    @Override
    public Observable<ShareListResult> getShare(String code, String airportCode, String limit) {
        return ApiClient.request("/VirtualCard-v7/share/list")
                .param("code", code)
                .param("airportCode", airportCode)
                .param("pmCode", limit)
                .param("page", "1")
                .execute(ShareListResult.class);

    }

    /**
     * Favourite checks and additions send type 1 alongside the code, while the delete call below
     * sends no type.
     */
    @Override
    public Observable<Object> getFavour(String code) {
        return ApiClient.request("/VirtualCard-v6/collect/judge")
                .param("code", code)
                .param("type", "1")
                .execute(Object.class);
    }

    @Override
    public Observable<Object> addFavour(String code) {
        return ApiClient.request("/VirtualCard-v6/collect/add")
                .param("code", code)
                .param("type", "1")
                .execute(Object.class);
    }

    /**
     * Deletion goes by id, using the value the caller passes as orderCode, rather than by lounge
     * code as the check and add calls do.
     */
    @Override
    public Observable<Object> cancelFavour(String orderCode) {
        return ApiClient.request("/VirtualCard-v6/collect/delete")
                .param("id", orderCode)
                .execute(Object.class);
    }
}
