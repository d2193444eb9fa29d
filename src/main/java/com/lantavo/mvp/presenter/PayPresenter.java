/*
 * Runs a payment flow: listing the payment types for a user and merchant, fetching the
 * pay-password state, and submitting a payment with a pay password. Each request passes through
 * RequestTransformer.bindView(rootView) and shows a LoadingDialogController created for that call.
 * The password and payment responses arrive as plain objects. They are re-parsed from their
 * toString() text and reach the view as a JSONObject.
 */
package com.lantavo.mvp.presenter;

import app.contract.PayModel2;
import app.contract.PayView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.PayModel;
import com.lantavo.mvp.model.result.PayTypeResult;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

import app.dialog.LoadingDialogController;

public class PayPresenter extends BasePresenter<PayModel2, PayView> {
    public PayPresenter(PayView payView) {
        super(payView);
    }

    @Override
    public PayModel2 createModel() {
        return new PayModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadPayList(String subUid, String merId) {
        model.getPayList(subUid, merId).compose(RequestTransformer.bindView(rootView))
                .subscribe(new ProgressSubscriber<PayTypeResult>(rootView.getActivity(), new LoadingDialogController(rootView.getActivity())) {
                    @Override
                    public void onNext(PayTypeResult payTypeResult) {
                        super.onNext(payTypeResult);
                        rootView.showPayTypes(payTypeResult);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        // On an API error the view still gets showPayTypes, with null, so
                        // showPayTypes must handle a null result.
                        rootView.showPayTypes(null);
                    }
                });
    }

    public void loadPayPassword() {
        model.getPayPassword().compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<Object>(rootView.getActivity(), new LoadingDialogController(rootView.getActivity())) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    // Parsing depends on o.toString() yielding JSON text. If it does not, the
                    // JSONException is printed and showPayPassword is not called.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    rootView.showPayPassword(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * payPass goes to the model unchanged, together with subUid and merId.
     */
    public void pay(String subUid, String merId, String payPass) {
        model.toPay(subUid, merId, payPass).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<Object>(rootView.getActivity(), new LoadingDialogController(rootView.getActivity())) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    // Uses the same parse as above: a non-JSON response is printed and
                    // showPayResult is skipped, so the view hears nothing of that payment.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    rootView.showPayResult(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
