/*
 * Completes card setup in one of two ways: saving a password with a name and two keys, or calling
 * the login skipPwd endpoint with a name, two keys and a dragoncode. Each returns the untyped
 * response.
 */
package com.lantavo.mvp.model;

import app.contract.UserCardSettingPasswordContract;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserCardSettingPasswordModel extends BaseModel implements UserCardSettingPasswordContract {
    @Override
    public Observable<Object> save(String password, String name, String key1, String key2) {
        return ApiClient.create("/VirtualCard-v8/activation/save")
                .addParam("password", password)
                .addParam("name", name)
                .addParam("key1", key1)
                .addParam("key2", key2)
                .execute(Object.class);

    }


    @Override
    public Observable<Object> skipPwd(String name, String key, String key2, String dragonCode) {
        // The Java parameter dragonCode goes out in lowercase as dragoncode, the spelling the
        // other card calls also use.
        return ApiClient.create("/VirtualCard-v7/login/skipPwd")
                .addParam("name", name)
                .addParam("key", key)
                .addParam("key2", key2)
                .addParam("dragoncode", dragonCode)
                .execute(Object.class);
    }
}
