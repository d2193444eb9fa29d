/*
 * Looks up one CIP coupon by its number, either for its detail or for the airports it applies at.
 * Both replies come back untyped as Object.
 */
package com.lantavo.mvp.model;

import app.contract.CipTicketDetailService;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CIPTicketDetailModel extends BaseModel implements CipTicketDetailService {
    @Override
    public Observable<Object> getDetail(String cipcouponNumber) {
        return ApiClient.request("/VirtualCard-v5/cip/detail")
                .param("cipcouponNumber",cipcouponNumber)
                .execute(Object.class);
    }
    
    @Override
    public Observable<Object> getAirportList(String cipcouponNumber) {
        return ApiClient.request("/VirtualCard-v5/cip/applyAirPort")
                .param("cipcouponNumber",cipcouponNumber)
                .execute(Object.class);
    }
    
    /**
     * Adds nothing to BaseModel's teardown and only delegates to super.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
