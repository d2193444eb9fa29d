/*
 * Supplies data for order-list tabs: user number data filtered by orderType, and the order types
 * offered for screening.
 */
package com.lantavo.mvp.model;

import app.contract.UserNumModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.OrderTypeResult;
import com.lantavo.mvp.model.result.UserNumResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class OrderListTabModel extends BaseModel implements UserNumModel {
    @Override
    public Observable<UserNumResult> getUserNum(String orderType) {
        return ApiClient.request("/VirtualCard-v5/user/getUserNum2").add("orderType", orderType).asObservable(UserNumResult.class);
    }

    /**
     * Sends no parameters, so the server alone decides which order types come back.
     */
    @Override
    public Observable<OrderTypeResult> getOrdetType() {
        return ApiClient.request("/VirtualCard-v7/order/screenOrderType").asObservable(OrderTypeResult.class);
    }
}
