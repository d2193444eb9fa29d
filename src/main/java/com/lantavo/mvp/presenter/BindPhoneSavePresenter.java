/*
 * Presenter for binding a phone number: one call requests a verification code for the new number,
 * the other saves the binding with that code plus the number and area code being verified. Each
 * call goes through the model built in createModel, is bound to the view by RequestTransformer,
 * and is observed by a ProgressSubscriber given the view's activity and progress dialog. Results
 * go back to the view through onCodeSent and onSuccess.
 */
package com.lantavo.mvp.presenter;

import app.contract.BindPhoneService;
import app.contract.BindPhoneView;
import app.event.Lifecycle;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.BindPhoneSaveModel;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

import app.data.AnalyticsTracker;

public class BindPhoneSavePresenter extends BasePresenter<BindPhoneService, BindPhoneView> {

    public BindPhoneSavePresenter(BindPhoneView bindPhoneView) {
        super(bindPhoneView);
    }

    @Override
    public BindPhoneService createModel() {
        return new BindPhoneSaveModel();
    }

    public void savePhone(String phone, String areaCode, String code, String verifyPhone, String verifyAreaCode) {

        // No onError override here, so a failed save gets only ProgressSubscriber's default
        // handling and the view hears nothing of its own.
        mModel.bindPhoneSave(phone, areaCode, code, verifyPhone, verifyAreaCode)
                .compose(RequestTransformer.bind(mView))
                .subscribe(new ProgressSubscriber<Object>(mView.getActivity(), mView.getProgressDialog()) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Reports the save to AnalyticsTracker first; both Lifecycle callbacks
                        // call onSuccess, so the view is told of success whichever one the tracker
                        // fires.
                        AnalyticsTracker.track(mContext, true, new Lifecycle() {
                            @Override
                            public void onCreate() {
                                mView.onSuccess();
                            }

                            @Override
                            public void onDestroy() {
                                mView.onSuccess();
                            }
                        });
                    }

                });
    }

    public void sendPhoneCode(String phone, String areaCode) {

        mModel.bindPhoneNewPhoneGetCode(phone, areaCode)
                .compose(RequestTransformer.bind(mView))
                .subscribe(new ProgressSubscriber<Object>(mView.getActivity(), mView.getProgressDialog()) {

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Besides the base error handling, hides the view's loading state so it is
                        // not left showing after a failed code request.
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        mView.onCodeSent();
                    }
                });

    }
}
