/*
 * Fetches the recharge card options from the dragoncard getCharge endpoint, with no parameters,
 * typed as PointRechargeCardResult.
 */
package com.lantavo.mvp.model;

import app.contract.PointCardModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.PointRechargeCardResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class PointRechargeModel extends BaseModel implements PointCardModel {
    @Override
    public Observable<PointRechargeCardResult> getCardList() {
        return ApiClient.request("/VirtualCard-v6/dragoncard/getCharge")
                .asObservable(PointRechargeCardResult.class);
    }

    /**
     * Just delegates teardown to BaseModel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
