/*
 * Drives a share-detail screen: it loads the share, its paged replies and one reply's detail,
 * posts a reply and likes the share. None of these calls pass through RequestTransformer.bindView;
 * each subscribes directly to the stream from the model built in createModel. Every success
 * handler forwards its result to one rootView method. Only the reply list also calls hideLoading
 * when its stream completes.
 */
package com.lantavo.mvp.presenter;

import app.contract.ShareDetailModel;
import app.contract.ShareDetailView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.PWShareDetailModel;
import com.lantavo.mvp.model.result.ReplyDetailResult;
import com.lantavo.mvp.model.result.ShareDetailResult;
import com.lantavo.mvp.model.result.ShareReplyResult;

import app.http.observer.ProgressSubscriber;

public class PWShareDetailPresenter extends BasePresenter<ShareDetailModel, ShareDetailView> {
    public PWShareDetailPresenter(ShareDetailView shareDetailView) {
        super(shareDetailView);
    }

    /**
     * shareId, content, replyId and parentId go to the model as given, and replyId is read again
     * inside the callback after the request succeeds.
     */
    public void addReply2(String shareId, String content, String replyId, final String parentId) {
        model.addReply(shareId, content, replyId, parentId).subscribe(new ProgressSubscriber<Object>(rootView.getActivity(), rootView.getProgressDialog(), true) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // setZanState receives true exactly when replyId is empty and false for any other
                // replyId.
                rootView.setZanState(replyId.equals(""));
            }
        });
    }

    @Override
    public ShareDetailModel createModel() {
        return new PWShareDetailModel();
    }

    public void loadReplyDetail(String replyId) {
        model.getReplyDetailList(replyId).subscribe(new ProgressSubscriber<ReplyDetailResult>(rootView.getActivity(), rootView.getProgressDialog(), true) {
            @Override
            public void onNext(ReplyDetailResult replyDetailResult) {
                super.onNext(replyDetailResult);
                // The full ReplyDetailResult goes to the view without inspection.
                rootView.showReplyDetail(replyDetailResult);
            }
        });
    }

    public void loadShareReply(String shareId, int page) {
        // No progress dialog is passed for reply pages, and page is forwarded as the int given.
        model.getShareReply(shareId, page).subscribe(new ProgressSubscriber<ShareReplyResult>(rootView.getActivity(), null, true) {
            @Override
            public void onNext(ShareReplyResult shareReplyResult) {
                super.onNext(shareReplyResult);
                rootView.showShareReply(shareReplyResult);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // hideLoading runs once the page stream completes, after showShareReply has
                // received the result.
                rootView.hideLoading();
            }
        });
    }

    public void loadShareDetail(String shareId) {
        model.getShareDetail(shareId).subscribe(new ProgressSubscriber<ShareDetailResult>(rootView.getActivity(), rootView.getProgressDialog(), true) {
            @Override
            public void onNext(ShareDetailResult shareDetailResult) {
                super.onNext(shareDetailResult);
                // Only the nested share object from getShare is shown; no other field of the
                // result is read here.
                rootView.showShareBean(shareDetailResult.getShare());
            }
        });
    }

    public void likeShare(String shareId) {
        model.shareZan(shareId).subscribe(new ProgressSubscriber<Object>(rootView.getActivity(), rootView.getProgressDialog(), true) {
            @Override
            public void onApiError(ApiException e) {
                // Only super runs here, so showZanDone is reached from onNext alone.
                super.onApiError(e);
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // showZanDone receives no data, so the view updates its like state without any
                // value from the response.
                rootView.showZanDone();
            }
        });
    }
}
