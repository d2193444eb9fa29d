/*
 * View contract whose single callback receives a CommentResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CommentResult;

public interface CommentView extends BaseView {
    void showComments(CommentResult limousineResult);
}
