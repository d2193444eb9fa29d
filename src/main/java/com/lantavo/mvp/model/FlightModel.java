/*
 * Backs the user's own flight list: it pages through followed flights and unfollows one, returning
 * each request as an Observable.
 */
package com.lantavo.mvp.model;

import app.contract.FlightModelContract;

import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.result.MyFlightResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class FlightModel extends BaseModel implements FlightModelContract {

    /**
     * This is the same unfollow request as in the flight list and detail models.
     */
    @Override
    public Observable<Object> cancelAttendFlight(FlightBean flightBean) {
        return ApiClient.request("/VirtualCard-v6/flight/cancelAttent")
                .param("flightNo", flightBean.getFlightNo())
                .param("departDate", flightBean.getStdFlightDate())
                .execute(Object.class);
    }

    /**
     * Builds the parameters by hand so that history is added only when the flag equals 1. For
     * example, getList(1, 2) sends page=2 and history=1, while getList(0, 2) sends only page=2.
     */
    @Override
    public Observable<MyFlightResult> getList(int history, int page) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page + "");
        if (history == 1) {
            httpParams.put("history", "1");
        }
        return ApiClient.request("/VirtualCard-v7/flight/myList")
                .params(httpParams)
                .execute(MyFlightResult.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
