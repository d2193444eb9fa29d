/*
 * Lists the airports for a meal coupon by sending couponCode to traffListByCode. The response is
 * parsed directly into AirportListBean rather than a result class.
 */
package com.lantavo.mvp.model;

import app.contract.TrafficModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.bean.AirportListBean;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserCouponChooseAirportModel extends BaseModel implements TrafficModel {
    @Override
    public Observable<AirportListBean> getTraffListByCode(String couponCode) {
        return ApiClient.create("/VirtualCard-v5/mealCoupon/traffListByCode")
                .addParam("couponCode", couponCode)
                .execute(AirportListBean.class);

    }
}
