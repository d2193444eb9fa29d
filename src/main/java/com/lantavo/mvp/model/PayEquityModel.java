/*
 * Fetches the user's equities for one order type as a PayEquityResult Observable, with no other
 * state or calls.
 */
package com.lantavo.mvp.model;

import app.contract.EquityModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.PayEquityResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class PayEquityModel extends BaseModel implements EquityModel2 {

    @Override
    public Observable<PayEquityResult> getEquity(String orderType) {
        return ApiClient.request("/VirtualCard-v7/pay/getUserEquities")
                .add("orderType", orderType)
                .asObservable(PayEquityResult.class);
    }

    /**
     * Only delegates to BaseModel's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
