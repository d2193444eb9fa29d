/*
 * Uses one ticket, named by ticketNo, and returns the untyped reply.
 */
package com.lantavo.mvp.model;

import app.contract.ExchangeModel2;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class ExchangeModel extends BaseModel implements ExchangeModel2 {
    @Override
    public Observable<Object> equityExchange(String ticketNo) {
        return ApiClient.request("/VirtualCard-v7/ticket/use")
                .param("ticketNo",ticketNo)
                .execute(Object.class);
    }
}
