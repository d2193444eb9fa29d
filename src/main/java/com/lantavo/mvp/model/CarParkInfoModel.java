/*
 * Builds a parking order from a CarParkParams object plus three separate values and posts it in
 * one request, returning an OrderParkingResult. Some keys differ from the getter names: the plate
 * number goes out as licensePlateNumber and the park id as parkingId.
 */
package com.lantavo.mvp.model;

import app.contract.OrderParkingModel;

import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.params.CarParkParams;
import com.lantavo.mvp.model.result.OrderParkingResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CarParkInfoModel extends BaseModel implements OrderParkingModel {
    
    @Override
    public Observable<OrderParkingResult> orderParkingSave(String orderType, String self, String telCode, CarParkParams params) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("orderType", orderType);
        httpParams.put("self", self);
        httpParams.put("telCode",telCode);
        httpParams.put("userName",params.getUserName());
        httpParams.put("userPhone",params.getUserPhone());
        httpParams.put("licensePlateNumber",params.getPlateNumber());
        httpParams.put("airportCode",params.getAirportCode());
        httpParams.put("startFlight",params.getStartFlight());
        // Removes dashes, spaces and colons, so a date in the form yyyy-MM-dd HH:mm is sent as
        // yyyyMMddHHmm. getParkDate must not return null, because replace is called on its result.
        httpParams.put("parkCarDate",params.getParkDate().replace("-","").replace(" ","").replace(":",""));
        httpParams.put("parkingId",params.getParkId());
        httpParams.put("parkingCode",params.getParkCode());
        // A null item code, or a null terminal name two lines below, becomes an empty string, so
        // both keys always carry a value. The other getters are passed as they come.
        httpParams.put("itemcodes",params.getItemCode()!=null?params.getItemCode():"");
        httpParams.put("remark",params.getRemark());
        httpParams.put("terminalName",params.getTerminalName()!=null?params.getTerminalName():"");
        return ApiClient.request("/VirtualCard-v5/orderParking/save")
                .params(httpParams)
                .execute(OrderParkingResult.class);
    }
    
}
