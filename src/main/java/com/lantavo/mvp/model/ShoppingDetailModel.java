/*
 * Backs a shop detail screen: the shop record, its collect state with add and delete, the first
 * page of its shares, and the share count. judge and add send the shop code with type "10". delete
 * sends its argument under id instead.
 */
package com.lantavo.mvp.model;

import app.contract.ShopModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;
import com.lantavo.mvp.model.result.ShopDetailResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class ShoppingDetailModel extends BaseModel implements ShopModel {
    @Override
    public Observable<ShopDetailResult> getDetail(String code) {
        return ApiClient.create("/VirtualCard-v8/shop/detail")
                .addParam("code", code)
                .execute(ShopDetailResult.class);
    }

    @Override
    public Observable<Object> getFavour(String code) {
        // Uses the same code and type "10" pair as addFavour, so the two calls need to stay in
        // step.
        return ApiClient.create("/VirtualCard-v6/collect/judge")
                .addParam("code", code)
                .addParam("type", "10")
                .execute(Object.class);
    }

    @Override
    public Observable<Object> cancelFavour(String code) {
        // The argument goes out as id, not code, unlike judge and add. Callers must pass the value
        // that the delete endpoint expects under that name.
        return ApiClient.create("/VirtualCard-v6/collect/delete")
                .addParam("id", code)
                .execute(Object.class);
    }

    @Override
    public Observable<Object> addFavour(String code) {
        return ApiClient.create("/VirtualCard-v6/collect/add")
                .addParam("code", code)
                .addParam("type", "10")
                .execute(Object.class);
    }

    @Override
    public Observable<ShareListResult> getShare(String code, String airportCode, String pmCode) {
        // The page is fixed at "1", so this returns only the first page. ShareListModel uses the
        // same path with a page parameter for later pages.
        return ApiClient.create("/VirtualCard-v7/share/list")
                .addParam("code", code)
                .addParam("airportCode", airportCode)
                .addParam("pmCode", pmCode)
                .addParam("page", "1")
                .execute(ShareListResult.class);
    }

    @Override
    public Observable<ShareCountResult> getShareNum(String code, String airportCode) {
        // The count comes from a separate endpoint for shops rather than from the list response.
        return ApiClient.create("/VirtualCard-v6/share/count/shop")
                .addParam("code", code)
                .addParam("airportCode", airportCode)
                .execute(ShareCountResult.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
