/*
 * Builds the reactive requests for the shop listing: the plain list, the category data for
 * filters, and a filtered list. getFilterList turns a loosely typed map into HttpParams and sends
 * them, plus the airport code, to the same path as getList, so both return ShoppingListResult.
 */
package com.lantavo.mvp.model;

import app.contract.FilterModel;
import app.util.StringUtils;

import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.ShoppingListResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.network2.ApiClient;

public class ShoppingListModel extends BaseModel implements FilterModel {
    @Override
    public Observable<ShoppingListResult> getList(String airportCode) {
        return ApiClient.create("/VirtualCard-v8/shop/list")
                .addParam("airportCode", airportCode)
                .execute(ShoppingListResult.class);
    }

    @Override
    public Observable<FilterResult> getFilterData(String airportCode) {
        return ApiClient.create("/VirtualCard-v6/shop/category")
                .addParam("airportCode", airportCode)
                .execute(FilterResult.class);
    }

    @Override
    public Observable<ShoppingListResult> getFilterList(String airportCode, HashMap<String, Object> params) {
        // Only the keys the caller put in params are sent. Anything absent is left out.
        HttpParams httpParams = new HttpParams();
        if (params != null && params.containsKey("sortType") && params.get("sortType") != null) {
            // Turned into text by concatenation; a present key with a null value is skipped.
            httpParams.put("sortType", "" + params.get("sortType"));
        }
        if (params != null && params.containsKey("gate")) {
            // gate goes out renamed as boardingGate. Unlike sortType there is no null check here,
            // so a null value becomes the text "null" through concatenation.
            httpParams.put("boardingGate", "" + params.get("gate"));
        }
        if (params != null && params.containsKey("filter")) {
            // The "filter" entry must map parameter names to chosen ValueBeans. Each entry becomes
            // one parameter: the map key is the name and the bean's filter key is the value.
            Map<String, FilterResult.ListBean.ValueBean> filter = (Map<String, FilterResult.ListBean.ValueBean>) params.get("filter");
            Set<Map.Entry<String, FilterResult.ListBean.ValueBean>> entrySet = filter.entrySet();
            Iterator<Map.Entry<String, FilterResult.ListBean.ValueBean>> iter = entrySet.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, FilterResult.ListBean.ValueBean> entry = iter.next();
                String key = entry.getKey();
                // A null bean throws inside the try, and that entry is logged and skipped. Entries
                // with an empty key or filter key are also left out.
                try {
                    String value = entry.getValue().getFilterKey();
                    if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
                        httpParams.put(key, value);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The collected parameters travel with airportCode to the list path shared with getList.
        return ApiClient.create("/VirtualCard-v8/shop/list")
                .addParam("airportCode", airportCode)
                .setParams(httpParams)
                .execute(ShoppingListResult.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
