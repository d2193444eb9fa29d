/*
 * Model contract: getCommentSends takes an int page and emits a CommentResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.CommentResult;

import io.reactivex.Observable;

public interface CommentModel extends DataModel {
    Observable<CommentResult> getCommentSends(int page);
}
