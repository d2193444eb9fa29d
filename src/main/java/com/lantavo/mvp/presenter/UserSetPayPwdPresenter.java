/*
 * Sets or changes the pay password through a PayPwdModel and reports back to a CancelAccountView.
 * Passwords are DES-encrypted before the request is built. An encryption failure ends the call
 * with no request sent. `updatePayPwd` serves two steps: checking the old password, and setting a
 * new one. Whether `newPwd` is null decides which view callback follows a success.
 */
package com.lantavo.mvp.presenter;

import app.contract.PayPwdModel;
import app.contract.CancelAccountView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserSetPayPwdModel;

import app.http.observer.ProgressSubscriber;

import app.util.DesCipher;

import app.helper.RequestTransformer;

public class UserSetPayPwdPresenter extends BasePresenter<PayPwdModel, CancelAccountView> {
    public UserSetPayPwdPresenter(CancelAccountView cancelAccountView) {
        super(cancelAccountView);
    }

    @Override
    public PayPwdModel createModel() {
        return new UserSetPayPwdModel();
    }

    /**
     * The password is always encrypted here. A success calls `showConfirmDialog`, and an
     * ApiException calls `showCancelSuccess` after the base error handling. The view method names
     * are used as they stand.
     */
    public void setPayPwd(String newPwd) {
        try {
            newPwd = DesCipher.encrypt(newPwd);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        model.setPayPwd(newPwd).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                view.showConfirmDialog();
            }

            @Override
            public void onApiException(ApiException e) {
                super.onApiException(e);
                view.showCancelSuccess();
            }
        });
    }

    /**
     * When `oldPwd` is null or empty, neither value is encrypted and both go to the model exactly
     * as passed.
     */
    public void updatePayPwd(String oldPwd, String newPwd) {
        // Passwords are only encrypted when an old password is given; the first step, which only
        // checks the old password, has no new one yet
        if (oldPwd != null && !oldPwd.equals("")) {
            try {
                oldPwd = DesCipher.encrypt(oldPwd);
                if (newPwd != null) newPwd = DesCipher.encrypt(newPwd);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // This is a final copy, so the anonymous subscriber can read it. Encryption keeps null as
        // null, so testing the copy gives the same answer as testing the argument. For example,
        // `updatePayPwd("a", null)` ends in `goBack`, while `updatePayPwd("a", "b")` ends in
        // `onCancelFailed`.
        final String checkedPwd = newPwd;
        model.updatePayPwd(oldPwd, newPwd).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                if (checkedPwd != null) {
                    view.onCancelFailed();
                } else {
                    view.goBack();
                }
            }

            @Override
            public void onApiException(ApiException e) {
                super.onApiException(e);
                // On an API error the loading indicator is hidden, and no success callback runs.
                view.hideLoading();
            }
        });
    }
}
