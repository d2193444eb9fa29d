/*
 * Searches flights between two places on a date for a cabin class, and follows or unfollows single
 * flights. Follow and unfollow update the bean's focus flag in place and hand the same bean back
 * to view.onFlightRemoved.
 */
package com.lantavo.mvp.presenter;

import app.contract.FlightListModel2;
import app.contract.FlightListView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.FlightListModel;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.result.FlightListResult;

import app.http.observer.ApiObserver;
import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class FlightListPresenter extends BasePresenter<FlightListModel2, FlightListView> {

    @Override
    public FlightListModel2 createModel() {
        return new FlightListModel();
    }

    public FlightListPresenter(FlightListView view) {
        super(view);
    }

    /**
     * loadFlightList data
     *
     * @param departure   出发
     * @param destination 抵达
     * @param date        日期
     * @param cabinClass  舱位等级
     */
    public void loadFlightList(String departure, String destination, String date, String cabinClass) {
        model.getFlightList(departure, destination, date, cabinClass)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<FlightListResult>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(FlightListResult flightListResult) {
                        super.onNext(flightListResult);
                        // The whole result page goes to the view as received.
                        view.showFlightPage(flightListResult);
                    }

                });
    }

    /**
     * 关注航班
     *
     * @param showSuccessMsg true 显示成功提示
     */
    public void attendFlight3(FlightBean bean, String attendInfo, final boolean showSuccessMsg) {
        // showSuccessMsg picks between two paths. True uses the view-bound subscriber with the
        // progress dialog and updates the bean and the view. False sends the same request with a
        // bare ApiObserver, without RequestTransformer.bind and without a dialog, and never
        // touches the bean or the view.
        if (showSuccessMsg) {
            model.attendFlight(bean, attendInfo)
                    .compose(RequestTransformer.bind(view))
                    .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
                        @Override
                        public void onNext(Object s) {
                            super.onNext(s);
                            // The focus flag is set to 1 only after the follow request delivers a
                            // value, so a failed request leaves the bean as it was.
                            bean.setFocusd(1);
                            view.onFlightRemoved(bean);
                        }
                    });
        } else {
            model.attendFlight(bean, attendInfo)
                    .subscribe(new ApiObserver<Object>() {
                        // super.onError is not called, so the base observer's error handling is
                        // skipped on this path.
                        @Override
                        public void onError(ApiException e) {

                        }

                        @Override
                        public void onNext(Object s) {
                            super.onNext(s);
                        }
                    });
        }
    }

    /**
     * 取消关注航班
     */
    public void cancelAttendFlight3(FlightBean flight) {
        model.cancelAttendFlight(flight)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object s) {
                        super.onNext(s);
                        // Unfollow mirrors the follow path: the flag drops to 0 on success, and
                        // the same view callback receives the bean.
                        flight.setFocusd(0);
                        view.onFlightRemoved(flight);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
