/*
 * Wraps the search endpoints: history tags, hot tags, a keyword search and clearing the history,
 * each returned as an Observable of its own result type. The history, hot and clear calls pass
 * source "index", while the search passes "index" under the name type. A change to that scope
 * value has to be made in all four places.
 */
package com.lantavo.mvp.model;

import app.contract.SearchModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.SearchHistoryResult;
import com.lantavo.mvp.model.result.SearchHotResult;
import com.lantavo.mvp.model.result.SearchResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class SearchModel extends BaseModel implements SearchModel2 {
    @Override
    public Observable<SearchHistoryResult> getHistoryTags(String airportCode) {
        return ApiClient.create("/VirtualCard-v7/search/getHistorySearch")
                .addParam("airportCode", airportCode)
                .addParam("source", "index")
                .execute(SearchHistoryResult.class);
    }

    @Override
    public Observable<SearchHotResult> getHotTags(String airportCode) {
        return ApiClient.create("/VirtualCard-v7/search/getHotSearch")
                .addParam("airportCode", airportCode)
                .addParam("source", "index")
                .execute(SearchHotResult.class);
    }

    @Override
    public Observable<SearchResult> getData(String airportCode, String keyword) {
        // The keyword is sent as given, and this is the only search call on the v8 path.
        return ApiClient.create("/VirtualCard-v8/search/search")
                .addParam("airportCode", airportCode)
                .addParam("keyword", keyword)
                .addParam("type", "index")
                .execute(SearchResult.class);
    }

    @Override
    public Observable<Object> deleteHistory() {
        // Clearing takes no airport code, unlike the history lookup, and its response stays
        // untyped as Object.
        return ApiClient.create("/VirtualCard-v7/search/clear")
                .addParam("source", "index")
                .execute(Object.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
