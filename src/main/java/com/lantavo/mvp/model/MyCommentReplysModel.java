/*
 * Fetches one page of comment replies; the CommentModel method getCommentSends is answered here
 * from the commentReplys endpoint.
 */
package com.lantavo.mvp.model;

import app.contract.CommentModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.CommentResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class MyCommentReplysModel extends BaseModel implements CommentModel {
    @Override
    public Observable<CommentResult> getCommentSends(int page) {
        // String.valueOf sends the page as decimal text, so 2 becomes "2".
        return ApiClient.request("/VirtualCard-v8/share/commentReplys").add("page", String.valueOf(page)).asObservable(CommentResult.class);
    }
}
