/*
 * Presenter for the CIP screens: it loads an airport list and, separately, a CIP list for a given
 * code, handing each result straight to the view. Both requests pass through
 * RequestTransformer.bind(mView) and a ProgressSubscriber built from the view's activity and
 * progress dialog.
 */
package com.lantavo.mvp.presenter;

import app.contract.CipService;
import app.contract.CipView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CIPModel;
import com.lantavo.mvp.model.bean.AirportListBean;
import com.lantavo.mvp.model.result.CIPResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class CIPPresenter extends BasePresenter<CipService, CipView> {

    public CIPPresenter(CipView cipView) {
        super(cipView);
    }

    @Override
    public CipService createModel() {
        return new CIPModel();
    }

    public void loadAirportList() {
        mModel.getTrafficsiteListCip()
                .compose(RequestTransformer.bind(mView))
                .subscribe(new ProgressSubscriber<AirportListBean>(mView.getActivity(), mView.getProgressDialog(), true) {

                    @Override
                    public void onNext(AirportListBean result) {
                        super.onNext(result);
                        mView.onAirportListLoaded(result);
                    }
                });
    }

    public void loadCipList(String code) {
        // The code is forwarded to the model as is, with no check for null or empty.
        mModel.getListCip(code)
                .compose(RequestTransformer.bind(mView))
                .subscribe(new ProgressSubscriber<CIPResult>(mView.getActivity(), mView.getProgressDialog()) {

                    @Override
                    public void onNext(CIPResult cipResult) {
                        super.onNext(cipResult);
                        mView.showCipList(cipResult);
                    }
                });
    }
}
