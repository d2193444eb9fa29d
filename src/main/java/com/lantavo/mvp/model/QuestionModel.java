/*
 * Loads the question list for one type as a QuestionListResult Observable.
 */
package com.lantavo.mvp.model;

import app.contract.QuestionApi;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.QuestionListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

/**
 * 功能：常见问题
 */

public class QuestionModel extends BaseModel implements QuestionApi {

    @Override
    public Observable<QuestionListResult> getQuestionList(String type) {
        // type is passed through unchanged, and the model keeps no state between calls.
        return ApiClient.request("/VirtualCard-v4/question/list")
                .add("type", type)
                .asObservable(QuestionListResult.class);
    }
}
