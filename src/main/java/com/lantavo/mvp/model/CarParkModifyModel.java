/*
 * Updates an existing parking order, named by orderNo, with a new park date and start flight, and
 * returns an untyped reply.
 */
package com.lantavo.mvp.model;

import app.contract.ParkingUpdateModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CarParkModifyModel extends BaseModel implements ParkingUpdateModel {
    
    /**
     * parkCarDate is sent as given here, without the separator stripping done in CarParkInfoModel.
     */
    @Override
    public Observable<Object> updateParking(String orderNo, String parkCarDate, String startFlight) {
        return ApiClient.request("/VirtualCard-v5/orderParking/update")
                .param("orderNo", orderNo)
                .param("parkCarDate", parkCarDate)
                .param("startFlight", startFlight)
                .execute(Object.class);
    }
}
