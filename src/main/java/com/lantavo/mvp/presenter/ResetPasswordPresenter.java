/*
 * Saves a new password for a phone number with a code and sends the view to login on success. The
 * request passes through RequestTransformer.bindView(rootView) and runs under the view's progress
 * dialog.
 */
package com.lantavo.mvp.presenter;

import app.contract.ResetPasswordApi;
import app.contract.ResetPasswordView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.ResetPasswordModel;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordApi, ResetPasswordView> {
    public ResetPasswordPresenter(ResetPasswordView view) {
        super(view);
    }

    @Override
    public ResetPasswordApi createModel() {
        return new ResetPasswordModel();
    }

    public void resetPassword(String cellPhone, String randomCode, String password, String password2, String countryCode) {
        // Both password fields, the code and the country code go to the model unchanged. password
        // and password2 are not compared here.
        model.findPasswordSave(cellPhone, randomCode, password, password2, countryCode).compose(RequestTransformer.bindView(rootView))
                .subscribe(new ProgressSubscriber<Object>(rootView.getActivity(), rootView.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Any successful response leads to navigateToLogin; its content is not
                        // read.
                        rootView.navigateToLogin();
                    }
                });
    }
}
