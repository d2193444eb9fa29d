/*
 * Backs the user's own reviews list: pages through the items and deletes one by id, each call a
 * single stateless ApiClient request returned as an Observable.
 */
package com.lantavo.mvp.model;

import app.contract.ShareService;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.ShareListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

/**
 * 功能： 我的点评 model
 */

public class MyShareModel extends BaseModel implements ShareService {

    @Override
    public Observable<ShareListResult> getMyShareList(int page) {
        // page + "" yields decimal text, so page 1 is sent as "1".
        return ApiClient.request("/VirtualCard-v7/share/myList")
                .add("page", page + "")
                .asObservable(ShareListResult.class);
    }

    /**
     * The delete reply is decoded only as Object, so callers get no typed fields back.
     */
    @Override
    public Observable<Object> deleteShare(String id) {
        return ApiClient.request("/VirtualCard-v7/share/delShare")
                .add("id", id)
                .asObservable(Object.class);
    }
}
