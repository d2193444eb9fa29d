/*
 * Fetches the lounge filter categories for an airport and the lounge list filtered by them.
 * getFilterList turns an untyped option map into request parameters. The map holds an optional
 * sort type and a nested map of chosen filters, and each chosen filter adds its key and the
 * selected value's filter key.
 */
package com.lantavo.mvp.model;

import app.contract.LoungeFilterModel;

import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.LoungeListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.util.StringUtils;

public class LoungeListModel extends BaseModel implements LoungeFilterModel {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Observable<FilterResult> getFilterData(String airportCode, int loungeType) {

        return ApiClient.request("/VirtualCard-v7/lounge/category")
                .param("airportCode", airportCode)
                .param("loungeType", loungeType + "")
                .execute(FilterResult.class);
    }

    @Override
    public Observable<LoungeListResult> getFilterList(String airportCode, String dragonCode, int type, Map<String, Object> map) {
        HttpParams params = new HttpParams();
        // loungeType is always sent; the map can only add to it.
        params.put("loungeType", type + "");
        // 排序.
        if (map != null && map.containsKey("sortType")) {
            // A sortType key mapped to null is skipped. Any other value is sent as text, so
            // Integer 2 becomes "2".
            if (map.get("sortType") != null) {
                params.put("sortType", map.get("sortType") + "");
            }
        }
        // 过滤
        if (map != null && map.containsKey("filter")) {
            // The filter value must be a Map of String to ValueBean. The cast is unchecked and
            // sits outside the try below.
            Set<Map.Entry<String, FilterResult.ListBean.ValueBean>> entrySet = ((Map<String, FilterResult.ListBean.ValueBean>) map.get("filter")).entrySet();

            Iterator<Map.Entry<String, FilterResult.ListBean.ValueBean>> iterator = entrySet.iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, FilterResult.ListBean.ValueBean> next = iterator.next();
                String key = next.getKey();
                // An exception while reading one entry is caught here, printed, and the loop moves
                // on, so one bad filter does not stop the others.
                try {
                    FilterResult.ListBean.ValueBean valueBean = next.getValue();
                    String filterKey = valueBean.getFilterKey();
                    // Entries with an empty key or filterKey are skipped. For example, key "area"
                    // with filterKey "T2" adds area=T2, while an empty filterKey adds nothing.
                    if (StringUtils.isEmpty(key) || StringUtils.isEmpty(filterKey)) {
                        continue;
                    }
                    params.put(key, filterKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Sends to the v8 path; airportCode and dragonCode come from the arguments, not from the
        // map.
        return ApiClient.request("/VirtualCard-v8/lounge/filterList")
                .param("airportCode", airportCode)
                .param("dragonCode", dragonCode)
                .params(params)
                .execute(LoungeListResult.class);
    }
}
