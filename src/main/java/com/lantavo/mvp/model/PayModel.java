/*
 * Offers three payment requests: list the pay types for an order and seType, read the
 * payment-password info, and submit a payment with the chosen type and password. Each is an
 * independent request, so the order they run in is up to the caller.
 */
package com.lantavo.mvp.model;

import app.contract.PayModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.PayTypeResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

/**
 * 功能：支付相关接口
 */

public class PayModel extends BaseModel implements PayModel2 {
    @Override
    public Observable<PayTypeResult> getPayList(String orderNo, String seType) {
        return ApiClient.request("/VirtualCard-v6/pay/listPayType")
                .add("orderNo", orderNo)
                .add("seType", seType)
                .asObservable(PayTypeResult.class);
    }

    /**
     * Sends no parameters and decodes the reply only as Object.
     */
    @Override
    public Observable<Object> getPayPassword() {
        return ApiClient.request("/VirtualCard-v5/userAccount/payPwdInfo")
                .asObservable(Object.class);
    }

    @Override
    public Observable<Object> toPay(String orderNo, String payType, String payPwd) {
        // payVersion is fixed at "v3" on every payment, so callers cannot choose it; payPwd is
        // sent as given.
        return ApiClient.request("/VirtualCard-v5/pay/entrance")
                .add("orderNo", orderNo)
                .add("payType", payType)
                .add("payPwd", payPwd)
                .add("payVersion", "v3")
                .asObservable(Object.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
