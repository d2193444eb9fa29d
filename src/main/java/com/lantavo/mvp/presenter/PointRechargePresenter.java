/*
 * Loads the point-recharge cards and hands the result to the view. The request passes through
 * RequestTransformer.bindView(rootView) and runs under the view's own progress dialog. The
 * PointRechargeModel built in createModel serves it.
 */
package com.lantavo.mvp.presenter;

import app.contract.PointCardModel;
import app.contract.PointCardView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.PointRechargeModel;
import com.lantavo.mvp.model.result.PointRechargeCardResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class PointRechargePresenter extends BasePresenter<PointCardModel, PointCardView> {
    public PointRechargePresenter(PointCardView pointCardView) {
        super(pointCardView);
    }

    @Override
    public PointCardModel createModel() {
        return new PointRechargeModel();
    }

    public void loadCardList() {
        // The request carries no parameters from this presenter.
        model.getCardList().compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<PointRechargeCardResult>(rootView.getActivity(), rootView.getProgressDialog()) {
            @Override
            public void onNext(PointRechargeCardResult pointRechargeCardResult) {
                super.onNext(pointRechargeCardResult);
                // The result is forwarded whole, without any state check.
                rootView.showPointCards(pointRechargeCardResult);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
