/*
 * Loads an order's detail and its promotion activity, both keyed by the same orderNo and returned
 * as untyped Observables.
 */
package com.lantavo.mvp.model;

import app.contract.OrderPromoteModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

/**
 * 功能：获取订单详情
 */

public class OrderDetailModel extends BaseModel implements OrderPromoteModel {

    @Override
    public Observable<Object> getOrderDetail(String orderNo) {
        return ApiClient.request("/VirtualCard-v6/order/detail")
                .add("orderNo", orderNo)
                .asObservable(Object.class);
    }

    /**
     * The promotion lookup uses its own endpoint, separate from the detail request, so the two can
     * be made independently.
     */
    @Override
    public Observable<Object> getPromote(String orderNo) {
        return ApiClient.request("/VirtualCard-v5/order/gotoPromActivity")
                .add("orderNo", orderNo)
                .asObservable(Object.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
