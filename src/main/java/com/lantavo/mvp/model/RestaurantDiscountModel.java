/*
 * Restaurant discount tickets: fetches a ticket for a restaurant code and type, and marks a ticket
 * used by id, both as untyped Observables.
 */
package com.lantavo.mvp.model;

import app.contract.ResTicketModel;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

/**
 * 功能：餐厅 model
 */

public class RestaurantDiscountModel extends BaseModel implements ResTicketModel {

    /**
     * Fetching takes code plus type, while using takes only the ticket id.
     */
    @Override
    public Observable<Object> getResticket(String code, String type) {
        return ApiClient.request("/VirtualCard-v6/resTicket/get")
                .add("code", code)
                .add("type", type)
                .asObservable(Object.class);
    }

    /**
     * The id sent here is the only key the use endpoint receives.
     */
    @Override
    public Observable<Object> useResTicket(String id) {
        return ApiClient.request("/VirtualCard-v5/resTicket/use")
                .add("id", id)
                .asObservable(Object.class);
    }
}
