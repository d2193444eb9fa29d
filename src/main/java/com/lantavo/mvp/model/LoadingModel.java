/*
 * Requests the startup image for the given screen resolution; the reply is left as a plain Object
 * for the caller to read.
 */
package com.lantavo.mvp.model;

import app.contract.BootImageModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class LoadingModel extends BaseModel implements BootImageModel {

    @Override
    public Observable<Object> getBootImage(String resolution) {
        return ApiClient.request("/VirtualCard-v6/index/getBootImage")
                .param("resolution", resolution)
                .execute(Object.class);
    }
}
