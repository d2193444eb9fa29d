/*
 * Handles account removal in two calls: getInfo reads the write-off information as a
 * CancelAccountInfoResult, and writeOff sends the user's password to remove the account and
 * returns an untyped reply.
 */
package com.lantavo.mvp.model;

import app.contract.CancelAccountModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.CancelAccountInfoResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CancelAccountModel extends BaseModel implements CancelAccountModel2 {
    @Override
    public Observable<CancelAccountInfoResult> getInfo() {
        return ApiClient.request("/VirtualCard-v8/user/getWriteOffInfo")
                .execute(CancelAccountInfoResult.class);
    }
    
    /**
     * The password goes out exactly as the caller passes it, under the key password.
     */
    @Override
    public Observable<Object> writeOff(String password) {
        return ApiClient.request("/VirtualCard-v8/user/writeOffUser")
                .param("password",password)
                .execute(Object.class);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
