/*
 * Fetches one restaurant's meal coupons, filtered by disableStatus and read one page at a time, as
 * a RestaurantCouponResult.
 */
package com.lantavo.mvp.model;

import app.contract.RestaurantCouponModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.RestaurantCouponResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CouponRestaurantModel extends BaseModel implements RestaurantCouponModel {
    /**
     * The int page is turned into text by concatenation, so page 3 is sent as "3".
     */
    @Override
    public Observable<RestaurantCouponResult> getList(String resCode, String disableStatus, int page) {
        return ApiClient.request("/VirtualCard-v8/mealCoupon/list")
                .param("resCode",resCode)
                .param("disableStatus", disableStatus)
                .param("page",""+page)
                .execute(RestaurantCouponResult.class);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
