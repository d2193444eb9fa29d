/*
 * Sends a like for a share by its id and calls showRetry on the view once the request emits. No
 * progress dialog is passed, and the observable is subscribed directly, with no RequestTransformer
 * step.
 */
package com.lantavo.mvp.presenter;

import app.contract.ShareZanModel;
import app.contract.RetryView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.ShareViewModel;

import app.http.observer.ProgressSubscriber;

public class ShareViewPresenter extends BasePresenter<ShareZanModel, RetryView> {
    public ShareViewPresenter(RetryView rootView) {
        super(rootView);
    }

    @Override
    public ShareZanModel createModel() {
        return new ShareViewModel();
    }

    /**
     * The response body is ignored; only a successful emission triggers showRetry. Errors get only
     * ProgressSubscriber's handling.
     */
    public void likeShare(String id) {
        model.shareZan(id)
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), null, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        view.showRetry();
                    }
                });
    }
}
