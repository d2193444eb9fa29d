/*
 * Presenter that updates a parking order's car number and car image number, normalizing the car
 * number before sending it and dismissing the view's progress on success.
 */
package com.lantavo.mvp.presenter;

import app.contract.ParkingUpdateModel;
import app.contract.SimpleView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CarParkModifyModel;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class CarParkModifyPresenter extends BasePresenter<ParkingUpdateModel, SimpleView> {

    public CarParkModifyPresenter(SimpleView view) {
        super(view);
    }

    @Override
    public ParkingUpdateModel createModel() {
        return new CarParkModifyModel();
    }

    public void updateCarPark(String orderNo, String newCarNo, String newCarImgNo) {
        // Example: "AB-12 3.4" becomes "AB1234"; a null newCarNo throws NullPointerException here
        // before any request is made.
        newCarNo = newCarNo.replace("-", "").replace(" ", "").replace(":", "").replace(".", "");// 去掉多余字符
        mModel.updateParking(orderNo, newCarNo, newCarImgNo)
                .compose(RequestTransformer.bind(mView))
                .subscribe(new ProgressSubscriber<Object>(mView.getActivity(), mView.getProgressDialog(), true) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Only the success path dismisses progress here; errors rely on
                        // ProgressSubscriber's own handling.
                        mView.dismissProgress();

                    }

                });
    }

}
