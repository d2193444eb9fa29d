/*
 * Reads and updates the bind reminder for the main activity, each as a request with no parameters.
 */
package com.lantavo.mvp.model;

import app.contract.BindTipModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.BindTipResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

/**
 * mainactivity model
 */
public class MainModel extends BaseModel implements BindTipModel{
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取绑定信息
     */
    @Override
    public Observable<BindTipResult> bindTip() {
        return ApiClient.request("/VirtualCard-v7/index/bindTip").execute(BindTipResult.class);
    }

    /**
     * Sends no parameters, and the reply is left as a plain Object.
     */
    public Observable<Object> updateBindTip() {
        return ApiClient.request("/VirtualCard-v7/index/updateBindTip").execute(Object.class);
    }
}
