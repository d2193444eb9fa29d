/*
 * Loads the equity data for a user and shows it in the view, choosing per call whether a progress
 * dialog appears. The request passes through RequestTransformer.bindView(rootView) and is handled
 * by a ProgressSubscriber built with the two-argument constructor.
 */
package com.lantavo.mvp.presenter;

import app.contract.EquityModel2;
import app.contract.EquityView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.PayEquityModel;
import com.lantavo.mvp.model.result.PayEquityResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class PayEquityPresenter extends BasePresenter<EquityModel2, EquityView> {
    public PayEquityPresenter(EquityView equityView) {
        super(equityView);
    }

    @Override
    public EquityModel2 createModel() {
        return new PayEquityModel();
    }

    public void loadEquity(String subUid, boolean showDialog) {
        // showDialog true uses the view's progress dialog; false passes null.
        model.getEquity(subUid).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<PayEquityResult>(rootView.getActivity(), showDialog ? rootView.getProgressDialog() : null) {
            @Override
            public void onNext(PayEquityResult payEquityResult) {
                super.onNext(payEquityResult);
                rootView.showEquity(payEquityResult);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // On completion hideLoading follows showEquity.
                rootView.hideLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
