/*
 * Cancels the payment of one order, sent by its orderNo, and returns the untyped reply.
 */
package com.lantavo.mvp.model;

import app.contract.CancelPayModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CarParkServiceStatusModel extends BaseModel implements CancelPayModel {
    
    @Override
    public Observable<Object> cancelPay(String orderNo) {
        return ApiClient.request("/VirtualCard-v8/pay/cancel")
                .param("orderNo", orderNo)
                .execute(Object.class);
    }
}
