/*
 * Presenter that saves a parking order: it sends the order number, first and last name and the
 * CarParkParams to the model, then shows the returned OrderParkingResult in the view.
 */
package com.lantavo.mvp.presenter;

import app.contract.OrderParkingModel;
import app.contract.OrderParkingView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CarParkInfoModel;
import com.lantavo.mvp.model.params.CarParkParams;
import com.lantavo.mvp.model.result.OrderParkingResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class CarParkInfoPersenter extends BasePresenter<OrderParkingModel, OrderParkingView> {

    public CarParkInfoPersenter(OrderParkingView orderParkingView) {
        super(orderParkingView);
    }

    @Override
    public OrderParkingModel createModel() {
        return new CarParkInfoModel();
    }

    public void saveParkingOrder(String orderNo, String firstName, String lastName, CarParkParams params) {

        // Adds true as a third argument to ProgressSubscriber, the same setting CIPPresenter uses
        // for its airport list; errors get only the default handling.
        mModel.orderParkingSave(orderNo, firstName, lastName, params)
                .compose(RequestTransformer.bind(mView))
                .subscribe(new ProgressSubscriber<OrderParkingResult>(mView.getActivity(),
                        mView.getProgressDialog(), true) {

                    @Override
                    public void onNext(OrderParkingResult obj) {
                        super.onNext(obj);
                        mView.showOrderParking(obj);

                    }

                });

    }
}
