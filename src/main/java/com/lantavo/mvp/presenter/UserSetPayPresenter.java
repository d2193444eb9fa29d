/*
 * Fetches the pay-password info and switches the pay-password status on or off, handing each
 * result to a PayPwdView. Both calls follow the same path: the model builds the request,
 * `RequestTransformer.bindToView(view)` ties it to the view, and a `ProgressSubscriber` built from
 * the view's activity and progress dialog receives it. View callbacks run only in `onNext`, after
 * the base handling.
 */
package com.lantavo.mvp.presenter;

import app.contract.UserSetPayApi;
import app.contract.PayPwdView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserSetPayModel;
import com.lantavo.mvp.model.result.PayPwdInfoResult;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import app.util.DesCipher;

public class UserSetPayPresenter extends BasePresenter<UserSetPayApi, PayPwdView> {
    public UserSetPayPresenter(PayPwdView payPwdView) {
        super(payPwdView);
    }

    @Override
    public UserSetPayApi createModel() {
        return new UserSetPayModel();
    }

    public void loadPayPwdInfo() {
        model.getPayPwdInfo().compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<PayPwdInfoResult>(view.getActivity(), view.getProgressDialog()) {

            @Override
            public void onNext(PayPwdInfoResult result) {
                super.onNext(result);
                view.showPayPwdInfo(result);
            }

        });
    }

    /**
     * A non-null `newPwd` is DES-encrypted before sending, and null goes through unchanged. If
     * encryption throws, the stack trace is printed and the method returns, so no request is made
     * and the view gets no callback.
     */
    public void setPayPwdStatus(String pwdStatus, String newPwd) {
        try {
            // Switching on sends no password.
            if (newPwd != null) newPwd = DesCipher.encrypt(newPwd);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The model receives the encrypted password, or null when none was given.
        model.setPayPwdStatus(pwdStatus, newPwd).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                view.showPayPwdSet();
            }
        });
    }


}
