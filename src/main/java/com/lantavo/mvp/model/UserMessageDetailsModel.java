/*
 * Reads a user's messages a page at a time for a msgType, and marks every message of that type as
 * read. Both calls return untyped responses.
 */
package com.lantavo.mvp.model;

import app.contract.MsgListModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class UserMessageDetailsModel extends BaseModel implements MsgListModel {

    @Override
    public Observable<Object> updateReadStatusAll(String msgType) {
        return ApiClient.create("/VirtualCard-v6/userMsg/updateReadStatusAll")
                .addParam("msgType", msgType)
                .execute(Object.class);
    }

    @Override
    public Observable<Object> getUserMsgList(String page, String msgType) {
        return ApiClient.create("/VirtualCard-v6/userMsg/list")
                .addParam("page", page)
                .addParam("msgType", msgType)
                .execute(Object.class);
    }
}
