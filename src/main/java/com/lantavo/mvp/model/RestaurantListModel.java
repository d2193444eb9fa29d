/*
 * Builds the reactive requests behind the restaurant screens: the plain list, the category data
 * used to build filters, the food types, and a filtered list. getFilterList turns a loosely typed
 * map from the caller into HttpParams and sends them to the same list path that getList uses, so
 * filtered and unfiltered lists share RestaurantListResult. Every request carries the airport
 * code.
 */
package com.lantavo.mvp.model;

import app.contract.RestaurantFilterModel;
import app.util.StringUtils;

import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.FoodTypeResult;
import com.lantavo.mvp.model.result.RestaurantListResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.network2.ApiClient;

public class RestaurantListModel extends BaseModel implements RestaurantFilterModel {
    @Override
    public Observable<RestaurantListResult> getList(String airportCode) {
        return ApiClient.create("/VirtualCard-v8/restaurant/list")
                .addParam("airportCode", airportCode)
                .execute(RestaurantListResult.class);
    }

    @Override
    public Observable<FilterResult> getFilterData(String airportCode) {
        return ApiClient.create("/VirtualCard-v7/restaurant/category")
                .addParam("airportCode", airportCode)
                .execute(FilterResult.class);
    }

    @Override
    public Observable<FoodTypeResult> getFoods(String airportCode) {
        return ApiClient.create("/VirtualCard-v7/restaurant/clazz")
                .addParam("airportCode", airportCode)
                .execute(FoodTypeResult.class);
    }

    @Override
    public Observable<RestaurantListResult> getFilterList(String airportCode, HashMap<String, Object> params) {
        // Collects only the optional values the caller supplied; a key that is absent from params
        // is not sent at all.
        HttpParams httpParams = new HttpParams();
        // sortType is turned into text by string concatenation, so an Integer 2 goes out as "2". A
        // key that is present with a null value is skipped rather than sent.
        if (params != null && params.containsKey("sortType") && params.get("sortType") != null) {
            httpParams.put("sortType", "" + params.get("sortType"));
        }
        if (params != null && params.containsKey("filter")) {
            // The "filter" entry must hold a map from parameter name to the chosen ValueBean. Each
            // entry adds one parameter: the map key is the name and the bean's filter key is the
            // value.
            Map<String, FilterResult.ListBean.ValueBean> filter = (Map<String, FilterResult.ListBean.ValueBean>) params.get("filter");
            Set<Map.Entry<String, FilterResult.ListBean.ValueBean>> entrySet = filter.entrySet();
            Iterator<Map.Entry<String, FilterResult.ListBean.ValueBean>> iter = entrySet.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, FilterResult.ListBean.ValueBean> entry = iter.next();
                String key = entry.getKey();
                // If an entry's value is null, the call throws inside the try, and the entry is
                // logged and skipped while the rest are still added. An entry whose key or filter
                // key is empty is also dropped.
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
        // clazz follows the sortType rule: it is concatenated to text and skipped when its value
        // is null.
        if (params != null && params.containsKey("clazz") && params.get("clazz") != null) {
            httpParams.put("clazz", "" + params.get("clazz"));
        }
        // Sends the collected parameters along with airportCode to the same path getList uses.
        return ApiClient.create("/VirtualCard-v8/restaurant/list")
                .addParam("airportCode", airportCode)
                .setParams(httpParams)
                .execute(RestaurantListResult.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
