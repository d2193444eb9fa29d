/*
 * Fetches the traffic list for one city code and shows it on the view as an AirportListBean.
 */
package com.lantavo.mvp.presenter;

import app.contract.TrafficModel;
import app.contract.AirportListView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserCouponChooseAirportModel;
import com.lantavo.mvp.model.bean.AirportListBean;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class UserCouponChooseAirportPresenter extends BasePresenter<TrafficModel, AirportListView> {

    public UserCouponChooseAirportPresenter(AirportListView view) {
        super(view);
    }

    @Override
    public TrafficModel createModel() {
        return new UserCouponChooseAirportModel();
    }

    /**
     * cityCode goes unchanged to getTraffListByCode. Every successful reply, whatever it contains,
     * is passed to showAirportDetail, and the view's progress dialog is attached to the request.
     */
    public void loadAirportList(String cityCode) {
        model.getTraffListByCode(cityCode)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<AirportListBean>(view.getActivity(),
                        view.getProgressDialog(), true) {
                    @Override
                    public void onNext(AirportListBean result) {
                        super.onNext(result);
                        view.showAirportDetail(result);
                    }
                });
    }
}
