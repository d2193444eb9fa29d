/*
 * Loads the detail of one consumption record. Both calls return ConsumeRecordDetailResult, but
 * lounge records are keyed by transsequNo while restaurant records are keyed by orderCode.
 */
package com.lantavo.mvp.model;

import app.contract.ConsumeDetailModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.ConsumeRecordDetailResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserHistoryDetailModel extends BaseModel implements ConsumeDetailModel {
    @Override
    public Observable<ConsumeRecordDetailResult> getLoungeDetail(String code) {
        return ApiClient.create("/VirtualCard-v7/consumeRecord/loungeDetail")
                .addParam("transsequNo", code)
                .execute(ConsumeRecordDetailResult.class);
    }

    @Override
    public Observable<ConsumeRecordDetailResult> getResDetail(String code) {
        return ApiClient.create("/VirtualCard-v7/consumeRecord/resDetail")
                .addParam("orderCode", code)
                .execute(ConsumeRecordDetailResult.class);
    }
}
