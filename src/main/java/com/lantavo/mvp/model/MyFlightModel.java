/*
 * Cancels a followed flight, identified to the server by flight number plus standard flight date,
 * both read from the given FlightBean.
 */
package com.lantavo.mvp.model;

import app.contract.FlightModel3;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.bean.FlightBean;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class MyFlightModel extends BaseModel implements FlightModel3 {

    @Override
    public Observable<Object> cancelAttendFlight(FlightBean flightBean) {
        // flightBean must be non-null, since both getters are called on it before the request is
        // built.
        return ApiClient.request("/VirtualCard-v6/flight/cancelAttent").add("flightNo", flightBean.getFlightNo())
                .add("departDate", flightBean.getStdFlightDate())
                .asObservable(Object.class);
    }

    /**
     * Adds nothing to BaseModel's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
