/*
 * Loads the consumption history page by page, with page passed as a string, and separately fetches
 * the month star data from the share endpoints. Neither call needs an airport code.
 */
package com.lantavo.mvp.model;

import app.contract.ConsumeRecordModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.ConsumeRecordResult;
import com.lantavo.mvp.model.result.MonthStarByUserIdResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserHistoryModel extends BaseModel implements ConsumeRecordModel {
    @Override
    public Observable<ConsumeRecordResult> getConsumeRecordList(String page) {
        return ApiClient.create("/VirtualCard-v7/consumeRecord/list")
                .addParam("page", page)
                .execute(ConsumeRecordResult.class);
    }

    @Override
    public Observable<MonthStarByUserIdResult> getMonthStarByUserId() {
        return ApiClient.create("/VirtualCard-v7/share/monthStarByUserId")
                .execute(MonthStarByUserIdResult.class);
    }
}
