/*
 * Reads the user's saved items one page at a time and deletes one saved item by its id.
 */
package com.lantavo.mvp.model;

import app.contract.CollectListService;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.CollectListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CollectListModel extends BaseModel implements CollectListService {
    /**
     * page arrives here already as a String, so the caller formats it, and type is passed through
     * unchanged.
     */
    @Override
    public Observable<CollectListResult> getCollectList(String page, String type) {
        return ApiClient.request("/VirtualCard-v8/collect/list")
                .param("page",page)
                .param("type",type)
                .execute(CollectListResult.class);
    }
    
    /**
     * Deletes by the id alone and returns an untyped reply.
     */
    @Override
    public Observable<Object> collectDelete(String id) {
        return ApiClient.request("/VirtualCard-v6/collect/delete")
                .param("id",id)
                .execute(Object.class);
    }
}
