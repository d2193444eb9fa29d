/*
 * Fetches the products offered for one flight at an airport as a single Observable request,
 * keeping no state.
 */
package com.lantavo.mvp.model;

import app.contract.FlightProductModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.result.FlightProductResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class FlightProductModel extends BaseModel
        implements FlightProductModel2 {

    /**
     * Combines the bean's flight info id, number, date and airport codes with the separately
     * passed airportCode. flightBean must be non-null, since its getters run while the request is
     * built.
     */
    @Override
    public Observable<FlightProductResult> getProduct(FlightBean flightBean, String airportCode) {
        return ApiClient.request("/VirtualCard-v7/flight/productsSort")
                .param("flightInfoId", flightBean.getFlightInfoId())
                .param("airportCode", airportCode)
                .param("flightNo", flightBean.getFlightNo())
                .param("departDate", flightBean.getStdFlightDate())
                .param("deptIataCode", flightBean.getDeptIataCode())
                .param("arrIataCode", flightBean.getArrIataCode())
                .execute(FlightProductResult.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
