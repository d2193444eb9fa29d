/*
 * Presenter for cancelling an account: it loads the account information for the view and submits
 * the write-off with a verification code. Both requests go through RequestTransformer.bind(mView)
 * and a ProgressSubscriber with the view's activity and progress dialog.
 */
package com.lantavo.mvp.presenter;

import app.contract.CancelAccountModel2;
import app.contract.CancelAccountInfoView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CancelAccountModel;
import com.lantavo.mvp.model.result.CancelAccountInfoResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class CancelAccountPresenter extends BasePresenter<CancelAccountModel2, CancelAccountInfoView> {

    public CancelAccountPresenter(CancelAccountInfoView view) {
        super(view);
    }

    @Override
    public CancelAccountModel2 createModel() {
        return new CancelAccountModel();
    }

    public void loadAccountInfo() {
        mModel.getInfo()
                .compose(RequestTransformer.bind(mView))
                .subscribe(new ProgressSubscriber<CancelAccountInfoResult>(mView.getActivity(), mView.getProgressDialog()) {

                    @Override
                    public void onError(ApiException e) {
                        // Adds nothing to the base error handling, so the view gets no call of its
                        // own when loading the info fails.
                        super.onError(e);

                    }

                    @Override
                    public void onNext(CancelAccountInfoResult obj) {
                        super.onNext(obj);
                        mView.showCancelInfo(obj);

                    }

                });
    }

    public void writeOffAccount(String verifyCode) {
        mModel.writeOff(verifyCode).compose(RequestTransformer.bind(mView))
                .subscribe(new ProgressSubscriber<Object>(mView.getActivity(), mView.getProgressDialog()) {

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // setCancelEnabled gets false on an API error here and true on a
                        // successful reply, so its state follows the last write-off outcome.
                        mView.setCancelEnabled(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        mView.setCancelEnabled(true);
                    }

                });
    }
}
