/*
 * Serves the flight list screen with three calls, each returned as an Observable: it follows and
 * unfollows a flight with the same requests and parameters as FlightDetailModel, and searches
 * flights by number, date and airport codes. No state is kept between calls.
 */
package com.lantavo.mvp.model;

import app.contract.FlightListModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.result.FlightListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class FlightListModel extends BaseModel
        implements FlightListModel2 {

    /**
     * This request is identical to FlightDetailModel.attendFlight, so a parameter change must be
     * made in both.
     */
    @Override
    public Observable<Object> attendFlight(FlightBean flightBean, String serviceType) {
        return ApiClient.request("/VirtualCard-v7/flight/attent")
                .param("flightNo", flightBean.getFlightNo())
                .param("departDate", flightBean.getStdFlightDate())
                .param("deptIataCode", flightBean.getDeptIataCode())
                .param("arrIataCode", flightBean.getArrIataCode())
                .param("identity", serviceType)
                .execute(Object.class);
    }

    @Override
    public Observable<Object> cancelAttendFlight(FlightBean flightBean) {
        return ApiClient.request("/VirtualCard-v6/flight/cancelAttent")
                .param("flightNo", flightBean.getFlightNo())
                .param("departDate", flightBean.getStdFlightDate())
                .execute(Object.class);
    }

    /**
     * Search uses the v6 list path with the same four parameters as the detail call. No argument
     * is checked or dropped here, and the reply is typed as FlightListResult.
     */
    @Override
    public Observable<FlightListResult> getFlightList(String flightNo, String stdFlightDate, String deptIataCode, String arrIataCode) {
        return ApiClient.request("/VirtualCard-v6/flight/list")
                .param("flightNo", flightNo)
                .param("departDate", stdFlightDate)
                .param("deptIataCode", deptIataCode)
                .param("arrIataCode", arrIataCode)
                .execute(FlightListResult.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
