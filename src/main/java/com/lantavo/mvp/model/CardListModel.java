/*
 * Fetches every card of one type as a CardListResult.
 */
package com.lantavo.mvp.model;

import app.contract.CardListModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.CardListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CardListModel extends BaseModel implements CardListModel2 {
    
    /**
     * The int type is turned into text by concatenation, so type 1 is sent as "1".
     */
    @Override
    public Observable<CardListResult> getCardList(int type) {
        return ApiClient.request("/VirtualCard-v8/dragoncard/listAll")
                .param("type", type + "")
                .execute(CardListResult.class);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
