/*
 * Fetches the CIP entries for an airport and the user's own CIP list one page at a time, both
 * untyped as Object.
 */
package com.lantavo.mvp.model;

import app.contract.EquityModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CIPTicketListModel extends BaseModel implements EquityModel {
    
    @Override
    public Observable<Object> getEquity(String airportCode) {
        return ApiClient.request("/VirtualCard-v8/cip/cipList")
                .param("airportCode",airportCode)
                .execute(Object.class);
    }
    
    /**
     * The int page is turned into text by string concatenation, so page 2 is sent as "2", while
     * disableStatus is passed through unchanged.
     */
    @Override
    public Observable<Object> getMyEquity(String disableStatus, int page) {
        return ApiClient.request("/VirtualCard-v8/cip/mylist")
                .param("disableStatus",disableStatus)
                .param("page",""+page)
                .execute(Object.class);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
