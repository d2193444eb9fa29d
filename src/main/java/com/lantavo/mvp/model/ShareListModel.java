/*
 * Fetches one page of shares for a code, filtered by airport and pmCode. The int page is turned
 * into text with "" + page, so page 3 is sent as "3".
 */
package com.lantavo.mvp.model;

import app.contract.ShareModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.ShareListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class ShareListModel extends BaseModel implements ShareModel {
    @Override
    public Observable<ShareListResult> getShare(String code, String airportCode, String pmCode, int page) {
        return ApiClient.create("/VirtualCard-v7/share/list")
                .addParam("airportCode", airportCode)
                .addParam("pmCode", pmCode)
                .addParam("page", "" + page)
                .addParam("code", code)
                .execute(ShareListResult.class);
    }
}
