/*
 * Chooses an airport-list path from an integer type and returns the list as a ChooseAirportResult.
 * A second call fetches the hot airports for a type.
 */
package com.lantavo.mvp.model;

import app.contract.ChooseAirportService;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.ChooseAirportResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class ChooseAirportModel extends BaseModel implements ChooseAirportService {
    @Override
    public Observable<ChooseAirportResult> getAirportList(int type, String dragonCode) {
        // Type 0 or 1 selects the limousine list, 2 the vvip list and 4 the regional limit list.
        // Type 3 and any other value select the index list, so type 7 behaves like type 3.
        String url;
        if (type == 0 || type == 1)
            url = "/VirtualCard-v6/trafficsite/list/limousine";
        else if (type == 2) {
            url = "/VirtualCard-v6/trafficsite/list/vvip";
        } else if (type == 3) {
            url = "/VirtualCard-v6/trafficsite/list/index";
        } else if (type == 4) {
            url = "/VirtualCard-v8/dragoncard/getRegionalLimitList";
        } else
            url = "/VirtualCard-v6/trafficsite/list/index";
        // dragonCode is sent for every type, not only for type 4.
        return ApiClient.request(url)
                .param("dragonCode", dragonCode)
                .execute(ChooseAirportResult.class);
    }
    
    @Override
    public Observable<ChooseAirportResult> getHotAirportList(int type) {
        // Only type 2 selects the vvip hot list. Every other value, 0 and 3 included, gets the
        // limousine hot list.
        return ApiClient.request(type == 2 ? "/VirtualCard-v6/trafficsite/listHot/vvip" : "/VirtualCard-v6/trafficsite/listHot/limousine")
                .execute(ChooseAirportResult.class);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
