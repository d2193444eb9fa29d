/*
 * Binds or unbinds a third-party account for the user through two ApiClient requests. Both send
 * the type, uid and unionId triple, and the bind request also sends username and headImg.
 */
package com.lantavo.mvp.model;

import app.contract.UidBindModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserThirdPlatformBindModel extends BaseModel implements UidBindModel {

    @Override
    public Observable<Object> unBindUid(String type, String uid, String unionId) {

        // The account to unbind is identified by the same three values that the bind request
        // sends.
        return ApiClient.request("/VirtualCard-v5/user/unBindUid")
                .addParam("type", type)
                .addParam("uid", uid)
                .addParam("unionId", unionId)
                .toObservable(Object.class);
    }

    @Override
    public Observable<Object> userBindByUid(String type, String uid, String unionId, String username, String headImg) {

        // Each value is added as its own parameter, and the reply is mapped to an untyped Object.
        return ApiClient.request("/VirtualCard-v5/user/userBindByUid")
                .addParam("type", type)
                .addParam("uid", uid)
                .addParam("unionId", unionId)
                .addParam("username", username)
                .addParam("headImg", headImg)
                .toObservable(Object.class);
    }
}
