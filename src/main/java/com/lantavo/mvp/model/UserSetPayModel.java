/*
 * Serves the pay-setting contract in two ways: it reads pay-password info, and it submits a status
 * change together with a pay password. Each is a separate ApiClient request mapped to an
 * observable.
 */
package com.lantavo.mvp.model;

import app.contract.UserSetPayApi;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.PayPwdInfoResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserSetPayModel extends BaseModel implements UserSetPayApi {

    @Override
    public Observable<PayPwdInfoResult> getPayPwdInfo() {
        return ApiClient.request("/VirtualCard-v5/userAccount/payPwdInfo")
                .toObservable(PayPwdInfoResult.class);
    }

    @Override
    public Observable<Object> setPayPwdStatus(String status, String payPwd) {
        // Both values are sent as given, and the reply is mapped to plain Object, so callers get
        // no typed fields from it.
        return ApiClient.request("/VirtualCard-v5/userAccount/setPayPwdStatus")
                .addParam("status", status)
                .addParam("payPwd", payPwd)
                .toObservable(Object.class);
    }
}
