/*
 * Sends pay-password writes. setPayPwd submits one password, while updatePayPwd submits srcPayPwd
 * alongside the new payPwd, and both map the reply to an untyped Object observable.
 */
package com.lantavo.mvp.model;

import app.contract.PayPwdModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserSetPayPwdModel extends BaseModel implements PayPwdModel {

    @Override
    public Observable<Object> setPayPwd(String payPwd) {
        return ApiClient.request("/VirtualCard-v5/userAccount/setPayPwd")
                .addParam("payPwd", payPwd)
                .toObservable(Object.class);
    }

    @Override
    public Observable<Object> updatePayPwd(String srcPayPwd, String payPwd) {
        // Order of the arguments matters: srcPayPwd carries the existing password and payPwd the
        // replacement.
        return ApiClient.request("/VirtualCard-v5/userAccount/updatePayPwd")
                .addParam("srcPayPwd", srcPayPwd)
                .addParam("payPwd", payPwd)
                .toObservable(Object.class);
    }
}
