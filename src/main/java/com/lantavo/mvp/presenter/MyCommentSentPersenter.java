/*
 * Loads one page of sent comments through MyCommentSendsModel, shows it in the CommentView, and
 * clears the view's loading state once the request completes.
 */
package com.lantavo.mvp.presenter;

import app.contract.CommentModel;
import app.contract.CommentView;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.MyCommentSendsModel;
import com.lantavo.mvp.model.result.CommentResult;

/**
 * 我发表的评论Presenter
 *
 * 1、请求我发表的评论列表数据
 */

public class MyCommentSentPersenter extends BasePresenter<CommentModel, CommentView> {

    public MyCommentSentPersenter(CommentView view) {
        super(view);
    }

    @Override
    public CommentModel createModel() {
        return new MyCommentSendsModel();
    }

    /**
     * 请求已发表列表
     */
    public void loadSentComments(int page) {
        // page is passed to the model unchanged. No dialog is given to the subscriber, and the
        // view's loading state is cleared in onComplete instead.
        model.getCommentSends(page)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<CommentResult>(view.getActivity(), null, true) {
                    @Override
                    public void onNext(CommentResult data) {
                        super.onNext(data);
                        view.showComments(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // This runs on completion, after onNext has delivered the page to the
                        // view.
                        view.hideLoading();
                    }
                });
    }

}
