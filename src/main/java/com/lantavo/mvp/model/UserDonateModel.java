/*
 * Fetches the cards that can be presented, using a request with no parameters, and returns
 * DonateCardListResult. onDestroy only defers to BaseModel.
 */
package com.lantavo.mvp.model;

import app.contract.DonateCardModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.DonateCardListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserDonateModel extends BaseModel implements DonateCardModel {

    @Override
    public Observable<DonateCardListResult> getCardList() {
        return ApiClient.create("/VirtualCard-v8/dragoncard/listToPresent")
                .execute(DonateCardListResult.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
