/*
 * Loads service data for a coordinate and other-service data for a dpid. Each raw response is
 * parsed into a JSONObject and passed to a CarsView. A response that is not valid JSON is printed
 * and skips the view call.
 */
package com.lantavo.mvp.presenter;

import app.contract.CarsModel;
import app.contract.CarsView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.VvipInfoModel;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class VvipInfoPresenter extends BasePresenter<CarsModel, CarsView> {
    public VvipInfoPresenter(CarsView carsView) {
        super(carsView);
    }

    @Override
    public CarsModel createModel() {
        return new VvipInfoModel();
    }

    /**
     * The coordinates are passed as strings, unchanged. This request shows the view's progress
     * dialog, and its result goes to `showServiceData`.
     */
    public void loadCars(String latitude, String longitude) {
        model.getCars(latitude, longitude).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    view.showServiceData(new JSONObject(o.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Null is passed for the progress dialog here. The parsed result goes to `showCarsData`.
     */
    public void loadOtherService(String dpid) {
        model.getOtherService(dpid).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity(), null) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    view.showCarsData(new JSONObject(o.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
