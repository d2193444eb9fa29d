/*
 * Lists restaurants for a coupon at one airport. The second argument, named code in Java, is sent
 * as couponCode together with airportId.
 */
package com.lantavo.mvp.model;

import app.contract.ResListModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.ResListByAirportResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserCouponChooseRestaurantModel extends BaseModel implements ResListModel {
    @Override
    public Observable<ResListByAirportResult> getResListByAirport(String airportId, String code) {

        return ApiClient.create("/VirtualCard-v5/mealCoupon/resListByAirport")
                .addParam("airportId", airportId)
                .addParam("couponCode", code)
                .execute(ResListByAirportResult.class);
    }
}
