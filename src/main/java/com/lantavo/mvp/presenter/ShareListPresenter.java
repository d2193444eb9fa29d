/*
 * Loads one page of shares for a shop through ShareListModel and hands the result to the view,
 * then calls hideLoading when the stream completes. The request is composed with
 * RequestTransformer.bindTo(view), and the view's progress dialog is given to the
 * ProgressSubscriber.
 */
package com.lantavo.mvp.presenter;

import app.contract.ShareModel;
import app.contract.ShareView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.ShareListModel;
import com.lantavo.mvp.model.result.ShareListResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class ShareListPresenter extends BasePresenter<ShareModel, ShareView> {
    public ShareListPresenter(ShareView rootView) {
        super(rootView);
    }

    @Override
    public ShareModel createModel() {
        return new ShareListModel();
    }

    /**
     * All four arguments are forwarded to the model unchanged. The page is a string, so callers
     * format the page number themselves.
     */
    public void loadShares(String shopType, String shopId, String page, int type) {
        model.getShare(shopType, shopId, page, type)
                .compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<ShareListResult>(view.getActivity(), view.getProgressDialog(),true) {
                    @Override
                    public void onNext(ShareListResult shareListResult) {
                        super.onNext(shareListResult);
                        view.showShareList(shareListResult);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }
}
