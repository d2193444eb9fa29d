/*
 * Runs a verification-code flow for changing a phone number and password. requestCode asks the
 * model to send a code for a value, restarting the view's countdown on success and resetting it on
 * failure. checkUpdate sends the phone, code and password for checking, then passes the key from
 * the response to showNextStep. A non-empty password is encrypted with PasswordCrypto before it is
 * handed to the model.
 */
package com.lantavo.mvp.presenter;

import app.contract.PhoneUpdateModel;
import contract.PhoneUpdateView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UpdatePhoneAndPwdModel;
import com.lantavo.mvp.model.result.UpdatePhoneAndPwdCheckResult;

import app.http.observer.ProgressSubscriber;

import app.util.PasswordCrypto;

import app.helper.RequestTransformer;

public class UpdatePhoneAndPwdPresenter extends BasePresenter<PhoneUpdateModel, PhoneUpdateView> {

    public UpdatePhoneAndPwdPresenter(PhoneUpdateView rootView) {
        super(rootView);
    }

    @Override
    public PhoneUpdateModel createModel() {
        return new UpdatePhoneAndPwdModel();
    }

    /**
     * The countdown follows the request outcome: it is restarted only after a successful send and
     * reset when an ApiException arrives.
     */
    public void requestCode(String value) {
        model.getUpdatePhoneAndPwdGetCode(value)
                .compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        view.resetCountdown();
                    }

                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        view.restartCountdown();
                    }
                });
    }

    public void checkUpdate(String phone, String code, String password) {
        // Null and empty passwords skip encryption and are passed to the model as they are.
        if (password != null && !password.equals("")) {
            password = PasswordCrypto.encrypt(password);
        }
        model.updatePhoneAndPwdCheck(phone, code, password)
                .compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<UpdatePhoneAndPwdCheckResult>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(UpdatePhoneAndPwdCheckResult updatePhoneAndPwdCheckResult) {
                        super.onNext(updatePhoneAndPwdCheckResult);
                        // Only the key from the check result is handed on to the next step.
                        view.showNextStep(updatePhoneAndPwdCheckResult.getKey());
                    }
                });
    }
}
