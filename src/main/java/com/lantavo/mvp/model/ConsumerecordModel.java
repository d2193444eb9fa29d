/*
 * Fetches the consumption records of one card, named by dragonCode, as a CardConsumerecordResult.
 */
package com.lantavo.mvp.model;

import app.contract.ConsumerecordService;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.CardConsumerecordResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class ConsumerecordModel extends BaseModel implements ConsumerecordService {
    
    @Override
    public Observable<CardConsumerecordResult> getConsumerecord(String dragonCode) {
        
        return ApiClient.request("/VirtualCard-v8/dragoncard/getConsumerecord")
                .param("dragonCode", dragonCode)
                .execute(CardConsumerecordResult.class);
    }
}
