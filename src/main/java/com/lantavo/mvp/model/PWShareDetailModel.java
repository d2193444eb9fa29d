/*
 * Review-detail data source: loads a review, pages its replies, loads one reply's detail list,
 * posts a reply and likes a review. Each call is one independent ApiClient request to a share
 * endpoint, and the model holds no state, so the presenter decides how to combine them.
 */
package com.lantavo.mvp.model;

import app.contract.ShareDetailModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.ReplyDetailResult;
import com.lantavo.mvp.model.result.ShareDetailResult;
import com.lantavo.mvp.model.result.ShareReplyResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

/**
 * 功能： 点评详情 model
 */

public class PWShareDetailModel extends BaseModel implements ShareDetailModel {

    @Override
    public Observable<ShareDetailResult> getShareDetail(String shareId) {
        return ApiClient.request("/VirtualCard-v7/share/detail")
                .add("shareId", shareId)
                .asObservable(ShareDetailResult.class);
    }

    /**
     * All four strings go through unchanged: the review id, the text, and the user and reply being
     * answered; what a top-level reply passes for the last two is left to the caller.
     */
    @Override
    public Observable<Object> addReply(String id, String content, String replyUserId, String replyId) {
        return ApiClient.request("/VirtualCard-v6/share/addReply")
                .add("id", id)
                .add("content", content)
                .add("replyUserId", replyUserId)
                .add("replyId", replyId)
                .asObservable(Object.class);
    }

    /**
     * Liking sends only the review id to the addFavour endpoint, and the reply is an untyped
     * Object.
     */
    @Override
    public Observable<Object> shareZan(String id) {
        return ApiClient.request("/VirtualCard-v8/share/addFavour")
                .add("id", id)
                .asObservable(Object.class);
    }

    /**
     * Loads one reply's detail list by id, decoded into ReplyDetailResult.
     */
    @Override
    public Observable<ReplyDetailResult> getReplyDetailList(String id) {
        return ApiClient.request("/VirtualCard-v8/share/replyDetail")
                .add("id", id)
                .asObservable(ReplyDetailResult.class);
    }

    /**
     * page is converted with + "", so page 2 is sent as "2" alongside the review id.
     */
    @Override
    public Observable<ShareReplyResult> getShareReply(String id, int page) {
        return ApiClient.request("/VirtualCard-v7/share/reply")
                .add("id", id)
                .add("page", page + "")
                .asObservable(ShareReplyResult.class);
    }
}
