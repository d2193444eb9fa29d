/*
 * Submits a password change. updatePassword2 encrypts its first argument with PasswordCrypto and
 * sends it together with the second argument through UpdatePasswordModel. On success it calls
 * AnalyticsTracker.verify with a Lifecycle callback whose onCreate and onDestroy both call
 * showSuccess. The view therefore reports success whichever of the two the tracker invokes.
 */
package com.lantavo.mvp.presenter;

import app.event.Lifecycle;

import app.contract.PasswordModel;
import app.contract.SuccessView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UpdatePasswordModel;

import app.http.observer.ProgressSubscriber;

import app.util.PasswordCrypto;

import app.helper.RequestTransformer;

import app.data.AnalyticsTracker;

public class UpdatePasswordPresenter extends BasePresenter<PasswordModel, SuccessView> {
    public UpdatePasswordPresenter(SuccessView rootView) {
        super(rootView);
    }

    @Override
    public PasswordModel createModel() {
        return new UpdatePasswordModel();
    }

    /**
     * Only key is passed through PasswordCrypto.encrypt; value reaches the model exactly as given.
     */
    public void updatePassword2(String key, String value) {
        key = PasswordCrypto.encrypt(key);
        model.updatePassword(key, value)
                .compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);

                        // Both callback methods call showSuccess, so it runs once for each of them
                        // the tracker invokes.
                        AnalyticsTracker.verify(context, true, new Lifecycle() {
                            @Override
                            public void onCreate() {
                                view.showSuccess();
                            }

                            @Override
                            public void onDestroy() {
                                view.showSuccess();
                            }
                        });
                    }
                });
    }
}
