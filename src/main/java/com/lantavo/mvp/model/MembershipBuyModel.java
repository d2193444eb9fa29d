/*
 * Loads the membership purchase page as one request with no parameters.
 */
package com.lantavo.mvp.model;

import app.contract.MembershipModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.MembershipBuyResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class MembershipBuyModel extends BaseModel
        implements MembershipModel {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends no arguments, and the reply is typed as MembershipBuyResult.
     */
    @Override
    public Observable<MembershipBuyResult> getMembership() {
        return ApiClient.request("/VirtualCard-v7/membership/buyIndex")
                .execute(MembershipBuyResult.class);
    }
}
