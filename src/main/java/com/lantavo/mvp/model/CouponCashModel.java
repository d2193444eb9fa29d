/*
 * Fetches the user's cash coupons for one airport, filtered by status, as a CouponCashResult.
 */
package com.lantavo.mvp.model;

import app.contract.CouponCashModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.CouponCashResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CouponCashModel extends BaseModel implements CouponCashModel2 {
    @Override
    public Observable<CouponCashResult> getList(String airportCode, String status) {
        return ApiClient.request("/VirtualCard-v6/user/getCouponList")
                .param("airportCode",airportCode)
                .param("status",status)
                .execute(CouponCashResult.class);
    }
    
    /**
     * Only delegates to BaseModel's onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
