/*
 * Model that asks ApiClient for the getUnbounds path and returns the reply mapped to
 * CardListResult as an Observable; onDestroy only defers to BaseModel.
 */
package com.lantavo.mvp.model.result;

import app.contract.CardModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CardListUnbindModel extends BaseModel implements CardModel {

    @Override
    public Observable<CardListResult> getCardList() {
        return ApiClient.request("/VirtualCard-v6/dragoncard/getUnbounds")
                .asObservable(CardListResult.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
