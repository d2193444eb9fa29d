/*
 * Fetches the user's equity entries, filtered by type and disableStatus, as an EquityListResult.
 */
package com.lantavo.mvp.model;

import app.contract.EquityListModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.EquityListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class EquityListModel extends BaseModel implements EquityListModel2 {
    
    /**
     * Both filters are Strings passed through unchanged, so the caller decides their text form.
     */
    @Override
    public Observable<EquityListResult> getEquity(String type, String disableStatus) {
        return ApiClient.request("/VirtualCard-v6/user/getEquitieDetail")
                .param("type",type)
                .param("disableStatus",disableStatus)
                .execute(EquityListResult.class);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
