/*
 * Fetches the CIP list for one airport and the list of sites that offer CIP, each parsed by
 * ApiClient into its own result class.
 */
package com.lantavo.mvp.model;

import app.contract.CipService;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.bean.AirportListBean;
import com.lantavo.mvp.model.result.CIPResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CIPModel extends BaseModel implements CipService {
    
    @Override
    public Observable<CIPResult> getListCip(String airportCode) {
        return ApiClient.request("/VirtualCard-v6/orderCip/listCip")
                .param("airportCode",airportCode)
                .execute(CIPResult.class);
    }
    
    /**
     * Takes no arguments, and its AirportListBean result type is shared with
     * CarParkModel.getParkingList, which differs only in the path.
     */
    @Override
    public Observable<AirportListBean> getTrafficsiteListCip() {
        return ApiClient.request("/VirtualCard-v6/trafficsite/list/cip")
                .execute(AirportListBean.class);
    }
}
