/*
 * Groups the calls for using a card: refreshing its QR code, checking whether it can be used at a
 * lounge, deleting it with a password, and renaming its user. Each call sends the card under the
 * lowercase parameter dragoncode.
 */
package com.lantavo.mvp.model;

import app.contract.UserCardUseContract;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserCardUseModel extends BaseModel implements UserCardUseContract {
    @Override
    public Observable<String> updateQRCode(String dragonCode) {
        // The QR response comes back as a String, and the caller parses it.
        return ApiClient.create("/VirtualCard-v6/dragoncard/getCardQrcode")
                .addParam("dragoncode", dragonCode)
                .execute(String.class);
    }

    @Override
    public Observable<Object> getAvailableState(String dragonCode, String loungeCode) {
        return ApiClient.create("/VirtualCard-v7/dragoncard/operative")
                .addParam("dragoncode", dragonCode)
                .addParam("loungeCode", loungeCode)
                .execute(Object.class);
    }

    @Override
    public Observable<Object> removeCard(String dragonCode, String password) {
        // Deletion also sends the password, which the endpoint receives alongside the card code.
        return ApiClient.create("/VirtualCard-v4/card/delete")
                .addParam("dragoncode", dragonCode)
                .addParam("password", password)
                .execute(Object.class);
    }

    @Override
    public Observable<Object> setUserName(String userCode, String newUserName) {
        // userCode goes out under dragoncode. UserInfoModel.updateUserName calls this same path
        // with only newName.
        return ApiClient.create("/VirtualCard-v8/user/updateUserName")
                .addParam("dragoncode", userCode)
                .addParam("newName", newUserName)
                .execute(Object.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
