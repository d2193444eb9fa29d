/*
 * Fetches the detail of one meal coupon, named by its restaurant code and coupon code together, as
 * a MealCouponDetailResult.
 */
package com.lantavo.mvp.model;

import app.contract.MealCouponDetailModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.MealCouponDetailResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CouponRestaurantDetailModel extends BaseModel implements MealCouponDetailModel {
    @Override
    public Observable<MealCouponDetailResult> getMealCouponDetail(String resCode, String couponCode) {
    
        return ApiClient.request("/VirtualCard-v8/mealCoupon/detail")
                .param("resCode",resCode)
                .param("couponCode", couponCode)
                .execute(MealCouponDetailResult.class);
    }
}
