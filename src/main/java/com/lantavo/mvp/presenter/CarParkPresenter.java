/*
 * Drives the car park screens: each public method sends one model request through
 * RequestTransformer, bound to the view, and subscribes with a ProgressSubscriber built from the
 * view's activity and progress dialog. Successful results go to a matching view callback, and the
 * view is only touched from these subscriber callbacks.
 */
package com.lantavo.mvp.presenter;

import app.contract.CarParkModel2;
import app.contract.CarParkView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CarParkModel;
import com.lantavo.mvp.model.bean.AirportListBean;
import com.lantavo.mvp.model.result.CarParkResult;
import com.lantavo.mvp.model.result.ParkingItemsResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class CarParkPresenter extends BasePresenter<CarParkModel2, CarParkView> {

    public CarParkPresenter(CarParkView view) {
        super(view);
    }

    @Override
    public CarParkModel2 createModel() {
        return new CarParkModel();
    }

    /**
     * 停车券首页
     */
    public void loadParkingIndex(String airport) {
        model.getParkingIndex(airport)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<CarParkResult>(view.getActivity(), view.getProgressDialog()) {

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.onParkingUpdated();
                    }

                    @Override
                    public void onNext(CarParkResult result) {
                        super.onNext(result);
                        view.showCarParkIndex(result);
                    }
                });
    }

    /**
     * 机场服务列表
     *
     * @param airportCode 机场code
     */
    public void loadParkingItems(String airportCode, String sourceType) {
        model.getParkingItem(airportCode, sourceType)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<ParkingItemsResult>(view.getActivity(), view.getProgressDialog(), true) {

                    @Override
                    public void onNext(ParkingItemsResult result) {
                        super.onNext(result);
                        view.showParkingItems(result);
                    }
                });
    }

    /**
     * 停车机场列表
     */
    public void loadParkingList() {
        model.getParkingList()
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<AirportListBean>(view.getActivity(), view.getProgressDialog(),false) {
                    @Override
                    public void onNext(AirportListBean bean) {
                        super.onNext(bean);
                        // The airport list is forwarded only when both the bean and its list are
                        // non-null; otherwise the view receives nothing for this request.
                        if (bean != null && bean.getList() != null) {
                            view.showAirportList(bean);
                        }
                    }
                });
    }
}
