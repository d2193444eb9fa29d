/*
 * Fetches one page of comments the user sent, through the same CommentModel contract as the
 * replies model but a different endpoint.
 */
package com.lantavo.mvp.model;

import app.contract.CommentModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.CommentResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class MyCommentSendsModel extends BaseModel implements CommentModel {
    @Override
    public Observable<CommentResult> getCommentSends(int page) {
        // String.valueOf turns the int page into text, e.g. 3 becomes "3".
        return ApiClient.request("/VirtualCard-v8/share/commentSends").add("page", String.valueOf(page)).asObservable(CommentResult.class);
    }
}
