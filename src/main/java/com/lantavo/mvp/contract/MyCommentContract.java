package com.lantavo.mvp.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CommentResult;

/**
 * Contract of the user's comments and replies.
 */
public interface MyCommentContract {

    interface View2 extends BaseView {
        void setCommentList(CommentResult result);

        void hideLoading();
    }
}
