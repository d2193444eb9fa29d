/*
 * Wraps the flight-detail screen's server calls: following a flight, unfollowing it, and loading
 * one flight's detail. Each call is built through ApiClient with form parameters and returned as
 * an RxJava Observable for the caller to subscribe to. The class holds no state, so the calls can
 * come in any order.
 */
package com.lantavo.mvp.model;

import app.contract.FlightModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.bean.FlightBean;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class FlightDetailModel extends BaseModel
        implements FlightModel2 {

    /**
     * Sends the bean's flight number, scheduled date and both airport codes, with serviceType as
     * the identity parameter. The bean must be non-null, because each getter runs while the
     * request is built. FlightListModel sends the same request.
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

    /**
     * Unfollowing sends only flight number and date, with no airport codes, and uses the v6 path
     * while following uses v7.
     */
    @Override
    public Observable<Object> cancelAttendFlight(FlightBean flightBean) {
        return ApiClient.request("/VirtualCard-v6/flight/cancelAttent")
                .param("flightNo", flightBean.getFlightNo())
                .param("departDate", flightBean.getStdFlightDate())
                .execute(Object.class);
    }

    /**
     * Takes the four keys as separate strings rather than a bean, and sends stdFlightDate under
     * the name departDate.
     */
    @Override
    public Observable<FlightBean> getDetail(String flightNo, String stdFlightDate, String deptIataCode, String arrIataCode) {
        return ApiClient.request("/VirtualCard-v7/flight/detail")
                .param("flightNo", flightNo)
                .param("departDate", stdFlightDate)
                .param("deptIataCode", deptIataCode)
                .param("arrIataCode", arrIataCode)
                .execute(FlightBean.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
