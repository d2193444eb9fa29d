/*
 * Message-list data source: each method builds one ApiClient request to a userMsg endpoint and
 * returns it as an RxJava Observable, keeping no state between calls.
 */
package com.lantavo.mvp.model;

import app.contract.MsgModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.LatestMsgsResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class MessageListModel extends BaseModel implements MsgModel {
    @Override
    public Observable<LatestMsgsResult> getLatestMsgs() {
        return ApiClient.request("/VirtualCard-v6/userMsg/getLatestMsgs").asObservable(LatestMsgsResult.class);
    }

    /**
     * Both bulk calls send the same msgType filter under the key msgType; read-status update and
     * clear go to separate endpoints and decode the reply only as a plain Object.
     */
    @Override
    public Observable<Object> updateReadStatusAll(String msgType) {
        return ApiClient.request("/VirtualCard-v6/userMsg/updateReadStatusAll").add("msgType", msgType).asObservable(Object.class);
    }

    @Override
    public Observable<Object> clearUserMsg(String msgType) {
        return ApiClient.request("/VirtualCard-v6/userMsg/clear").add("msgType", msgType).asObservable(Object.class);
    }
}
