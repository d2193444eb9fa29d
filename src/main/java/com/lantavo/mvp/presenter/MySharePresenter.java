/*
 * Manages the user's shares through MyShareModel, loading them page by page and deleting one by
 * id. A successful delete hands the id back to the view so it can drop that entry. Loaded pages go
 * to showShareList, and the view's loading state is then cleared.
 */
package com.lantavo.mvp.presenter;

import app.contract.ShareService;
import app.contract.MyShareView;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.MyShareModel;
import com.lantavo.mvp.model.result.ShareListResult;

/**
 * Describe:我的分享
 */

public class MySharePresenter extends BasePresenter<ShareService, MyShareView> {

    public MySharePresenter(MyShareView view) {
        super(view);
    }

    @Override
    public ShareService createModel() {
        return new MyShareModel();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 删除分享
     */
    public void deleteShare2(String shareId) {
        // The response body is ignored. The view learns of the successful delete only through the
        // captured shareId.
        model.deleteShare(shareId)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        view.removeShare(shareId);
                    }
                });
    }

    /**
     * 加载我的分享
     */
    public void loadMyShares(int page) {
        model.getMyShareList(page)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<ShareListResult>(view.getActivity(), null, true) {
                    @Override
                    public void onNext(ShareListResult data) {
                        super.onNext(data);
                        view.showShareList(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Loading is cleared after the page has been delivered through onNext.
                        view.hideLoading();
                    }
                });
    }
}
