/*
 * Loads one flight by departure, arrival, date and flight number, and follows or unfollows it.
 * Each result goes to the view through a single callback.
 */
package com.lantavo.mvp.presenter;

import app.contract.FlightModel2;
import app.contract.FlightAttendView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.FlightDetailModel;
import com.lantavo.mvp.model.bean.FlightBean;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class FlightDetailPresenter extends BasePresenter<FlightModel2, FlightAttendView> {

    @Override
    public FlightModel2 createModel() {
        return new FlightDetailModel();
    }

    public FlightDetailPresenter(FlightAttendView view) {
        super(view);
    }

    public void loadFlightDetail(String departure, String arrival, String date, String flightNo) {
        model.getDetail(departure, arrival, date, flightNo)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<FlightBean>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(FlightBean flightBean) {
                        super.onNext(flightBean);
                        // All four search values went to the model unchanged, and the loaded
                        // FlightBean is passed to view.onFlightCancelled whenever a value arrives.
                        view.onFlightCancelled(flightBean);
                    }
                });
    }

    /**
     * 关注航班
     */
    public void attendFlight2(FlightBean flight, String time) {
        // time goes to the model together with the flight, and the response body is not read.
        model.attendFlight(flight, time)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),view.getProgressDialog()) {
                    @Override
                    public void onNext(Object s) {
                        super.onNext(s);
                        // Following reports count 1 and unfollowing reports 0. The counts are set
                        // outright rather than adjusted, so repeating either call gives the same
                        // view state.
                        view.showAttendCount(1);
                    }
                });
    }

    /**
     * 取消
     */
    public void cancelAttendFlight2(FlightBean flight) {
        model.cancelAttendFlight(flight)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),view.getProgressDialog()) {
                    @Override
                    public void onNext(Object s) {
                        super.onNext(s);
                        // Mirrors attendFlight2: a successful cancel sets the count back to 0,
                        // whatever the response body holds.
                        view.showAttendCount(0);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
