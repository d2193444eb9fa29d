/*
 * Feeds the discovery page from four calls: the discovery list, the month star, a popular list of
 * a chosen size, and a share index read one page at a time for an airport. Each call returns its
 * own typed result class.
 */
package com.lantavo.mvp.model;

import app.contract.DiscoveryModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.DiscoveryListResult;
import com.lantavo.mvp.model.result.ShareListResult;
import com.lantavo.mvp.model.result.ShareMonthStarResult;
import com.lantavo.mvp.model.result.SharePopularListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class DiscoveryModel extends BaseModel implements DiscoveryModel2 {
    
    @Override
    public Observable<DiscoveryListResult> getDiscoveryList(String isMore) {
        return ApiClient.request("/VirtualCard-v8/discovery/list")
                .param("isMore",isMore)
                .execute(DiscoveryListResult.class);
    }
    
    @Override
    public Observable<ShareMonthStarResult> getMonthStar() {
        return ApiClient.request("/VirtualCard-v7/share/monthStar")
                .execute(ShareMonthStarResult.class);
    }
    
    /**
     * The int num is turned into text, so 10 is sent as "10". DiscoveryPopularListModel uses the
     * same path with num fixed at "10".
     */
    @Override
    public Observable<SharePopularListResult> getPopularList(int num) {
        return ApiClient.request("/VirtualCard-v7/share/popularList")
                .param("num", num + "")
                .execute(SharePopularListResult.class);
    }
    
    /**
     * page is converted to text in the same way, while airportCode passes through unchanged.
     */
    @Override
    public Observable<ShareListResult> getShareIndex(int page, String airportCode) {
        return ApiClient.request("/VirtualCard-v7/share/index")
                .param("airportCode",airportCode)
                .param("page", page + "")
                .execute(ShareListResult.class);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
