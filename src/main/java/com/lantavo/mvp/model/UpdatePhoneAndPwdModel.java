/*
 * Wraps two steps of a phone or password change. One call requests a code for an updateType. The
 * other sends that updateType with a code and the password, and returns
 * UpdatePhoneAndPwdCheckResult. Both use the same updateType parameter name, so the same type
 * string is expected in each.
 */
package com.lantavo.mvp.model;

import app.contract.PhoneUpdateModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.UpdatePhoneAndPwdCheckResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UpdatePhoneAndPwdModel extends BaseModel implements PhoneUpdateModel {

    @Override
    public Observable<Object> getUpdatePhoneAndPwdGetCode(String type) {
        return ApiClient.create("/VirtualCard-v8/user/updatePhoneAndPwdGetCode")
                .addParam("updateType", type)
                .execute(Object.class);
    }

    @Override
    public Observable<UpdatePhoneAndPwdCheckResult> updatePhoneAndPwdCheck(String type, String code, String password) {
        return ApiClient.create("/VirtualCard-v8/user/updatePhoneAndPwdCheck")
                .addParam("updateType", type)
                .addParam("code", code)
                .addParam("password", password)
                .execute(UpdatePhoneAndPwdCheckResult.class);
    }
}
