/*
 * Drives the common-link request for a view. The presenter builds its own CommonLinkModel,
 * subscribes to the model's Observable, and passes each successful result to the view's
 * showCommonLink. The subscriber reads the view's activity and progress dialog when
 * requestCommonLink runs, so the view has to be set by then.
 */
package com.lantavo.mvp.presenter;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CommonLinkModel;
import com.lantavo.mvp.model.result.CommonLinkResult;

import app.http.observer.ProgressSubscriber;

import app.contract.CommonLinkModelContract;
import app.contract.CommonLinkViewContract;

public class CommonLinkPresenter extends BasePresenter<CommonLinkModelContract, CommonLinkViewContract> {
    @Override
    public CommonLinkModelContract createModel() {
        return new CommonLinkModel();
    }

    public void requestCommonLink() {
        mModel.getCommonLink().subscribe(new ProgressSubscriber<CommonLinkResult>(mView.getActivity(), mView.getProgressDialog(), true) {
            @Override
            public void onNext(CommonLinkResult commonLinkResult) {
                super.onNext(commonLinkResult);
                mView.showCommonLink(commonLinkResult);
            }

            @Override
            public void onError(ApiException exception) {
                // Failures are handled only by the ProgressSubscriber base. The view gets no
                // separate error callback from this presenter.
                super.onError(exception);
            }
        });
    }

    public CommonLinkPresenter(CommonLinkViewContract view) {
        super(view);
    }
}
