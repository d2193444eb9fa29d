/*
 * Backs the security-settings contract with two requests that take no parameters, one for
 * pay-password info and one for linked uid accounts. Each call builds a new request and returns
 * its typed observable, and the two share no state.
 */
package com.lantavo.mvp.model;

import app.contract.UserSecurityApi;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.PayPwdInfoResult;
import com.lantavo.mvp.model.result.UidAccountsResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserSecuritySettingModel extends BaseModel implements UserSecurityApi {

    @Override
    public Observable<PayPwdInfoResult> getPayPwdInfo() {

        return ApiClient.request("/VirtualCard-v5/userAccount/payPwdInfo")
                .toObservable(PayPwdInfoResult.class);
    }

    @Override
    public Observable<UidAccountsResult> getUidAccounts() {

        // Independent of getPayPwdInfo, so the two calls can be made in any order.
        return ApiClient.request("/VirtualCard-v8/user/uidAccounts")
                .toObservable(UidAccountsResult.class);
    }
}
