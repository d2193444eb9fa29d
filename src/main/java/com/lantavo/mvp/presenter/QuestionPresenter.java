/*
 * Loads a question list for an id and shows it only when the server reports state "11". The
 * request passes through RequestTransformer.bindView(rootView) and runs under the view's progress
 * dialog.
 */
package com.lantavo.mvp.presenter;

import app.contract.QuestionApi;
import app.contract.QuestionView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.QuestionModel;
import com.lantavo.mvp.model.result.QuestionListResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class QuestionPresenter extends BasePresenter<QuestionApi, QuestionView> {
    public QuestionPresenter(QuestionView questionView) {
        super(questionView);
    }

    @Override
    public QuestionApi createModel() {
        return new QuestionModel();
    }

    public void loadQuestionList(String id){
        model.getQuestionList(id).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<QuestionListResult>(rootView.getActivity(),rootView.getProgressDialog()) {
            @Override
            public void onNext(QuestionListResult questionListResult) {
                super.onNext(questionListResult);
                // Only state "11" reaches showQuestions; any other state is dropped with no view
                // call. getState() must not be null here, since equals is called on it.
                if(questionListResult.getState().equals("11")) {
                    rootView.showQuestions(questionListResult);
                }
            }
        });
    }

}
