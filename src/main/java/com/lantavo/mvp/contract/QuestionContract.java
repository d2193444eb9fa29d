package com.lantavo.mvp.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.QuestionListResult;

/**
 * Contract of the help questions of one type.
 */
public interface QuestionContract {

    interface View extends BaseView {
        void setQuestionList(QuestionListResult data);

        void hideLoading();
    }
}
