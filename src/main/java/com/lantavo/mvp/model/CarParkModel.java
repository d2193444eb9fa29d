/*
 * Supplies the parking screens with three lists: the parking index for one airport, the items of
 * one car park at that airport, and the list of sites that offer parking.
 */
package com.lantavo.mvp.model;

import app.contract.CarParkModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.bean.AirportListBean;
import com.lantavo.mvp.model.result.CarParkResult;
import com.lantavo.mvp.model.result.ParkingItemsResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CarParkModel extends BaseModel implements CarParkModel2 {
    @Override
    public Observable<CarParkResult> getParkingIndex(String airportCode) {
        return ApiClient.request("/VirtualCard-v6/parking/index")
                .param("airportCode", airportCode)
                .execute(CarParkResult.class);
    }
    
    /**
     * Sends airportCode together with parkingCode, whereas getParkingIndex sends the airport code
     * alone.
     */
    @Override
    public Observable<ParkingItemsResult> getParkingItem(String airportCode, String parkingCode) {
        return ApiClient.request("/VirtualCard-v6/parking/items")
                .param("airportCode", airportCode)
                .param("parkingCode", parkingCode)
                .execute(ParkingItemsResult.class);
    }
    
    /**
     * Returns the same AirportListBean type as CIPModel.getTrafficsiteListCip and differs from it
     * only in the path.
     */
    @Override
    public Observable<AirportListBean> getParkingList() {
        return ApiClient.request("/VirtualCard-v6/trafficsite/list/parking")
                .execute(AirportListBean.class);
    }
}
