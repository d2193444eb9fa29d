/*
 * Fetches the coupons usable for a payment, filtered by order type, amount due and order number,
 * as a typed PayCashCouponResult Observable.
 */
package com.lantavo.mvp.model;

import app.contract.PayCashCouponModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.PayCashCouponResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class PayCashCouponModel extends BaseModel implements PayCashCouponModel2 {

    @Override
    public Observable<PayCashCouponResult> getList(String orderType, String payAmount, String orderNo) {
        // payAmount is already a string, so the caller formats the amount; it is sent unchanged.
        return ApiClient.request("/VirtualCard-v7/pay/getUserCoupons")
                .add("orderType", orderType)
                .add("payAmount", payAmount)
                .add("orderNo", orderNo)
                .asObservable(PayCashCouponResult.class);
    }

    /**
     * Adds nothing to BaseModel's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
