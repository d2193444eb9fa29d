/*
 * Cancels participation in a flight through MyFlightModel. On success it tells the MyFlightView
 * which flight was cancelled.
 */
package com.lantavo.mvp.presenter;

import app.contract.FlightModel3;
import app.contract.MyFlightView;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.MyFlightModel;
import com.lantavo.mvp.model.bean.FlightBean;

/**
 * Describe:我的航班
 */

public class MyFlightPresenter extends BasePresenter<FlightModel3, MyFlightView> {
    public MyFlightPresenter(MyFlightView view) {
        super(view);
    }

    @Override
    public FlightModel3 createModel() {
        return new MyFlightModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 取消参与航班
     */
    public void cancelFlight(FlightBean flight) {
        // The same FlightBean instance passed in is sent to the model and later handed back to
        // onFlightCancelled. The server's response body is ignored.
        model.cancelAttendFlight(flight)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        view.onFlightCancelled(flight);
                    }
                });
    }
}
