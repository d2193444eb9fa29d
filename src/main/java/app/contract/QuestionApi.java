/*
 * Declares the request for the help questions of one group, emitting a typed list.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.QuestionListResult;
import io.reactivex.Observable;

/**
 * Model contract for the help questions of one type.
 */
public interface QuestionApi extends DataModel {
    /**
     * type is passed as the caller supplies it.
     */
    Observable<QuestionListResult> getQuestionList(String type);
}
