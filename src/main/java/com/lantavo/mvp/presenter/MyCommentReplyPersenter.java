/*
 * Loads one page of comment replies through MyCommentReplysModel and passes each page result to
 * the CommentView.
 */
package com.lantavo.mvp.presenter;

import app.contract.CommentModel;
import app.contract.CommentView;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.MyCommentReplysModel;
import com.lantavo.mvp.model.result.CommentResult;

/**
 * 回复我评论Persenter
 * 1、请求回复我评论列表数据
 */

public class MyCommentReplyPersenter extends BasePresenter<CommentModel, CommentView> {

    public MyCommentReplyPersenter(CommentView view) {
        super(view);
    }

    @Override
    public CommentModel createModel() {
        return new MyCommentReplysModel();
    }

    /**
     * 请求回复我评论列表数据
     */
    public void loadReplies(int page) {

        // The page number goes unchanged to the model's getCommentSends. The subscriber gets no
        // dialog (null) and the flag true, and this presenter does not call hideLoading when the
        // request completes.
        model.getCommentSends(page)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<CommentResult>(view.getActivity(), null, true) {
                    @Override
                    public void onNext(CommentResult data) {
                        super.onNext(data);
                        view.showComments(data);
                    }

                });
    }


}
