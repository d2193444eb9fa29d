/*
 * Hands the loaded help questions to the screen as one typed result.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.QuestionListResult;

/**
 * View contract for the help questions of one type.
 */
public interface QuestionView extends BaseView {
    void showQuestions(QuestionListResult result);
}
