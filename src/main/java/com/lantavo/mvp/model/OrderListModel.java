/*
 * Lists orders page by page with type and orderType filters, and cancels an order by number; each
 * is a single stateless request.
 */
package com.lantavo.mvp.model;

import app.contract.OrderListModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.OrderResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class OrderListModel extends BaseModel implements OrderListModel2 {

    /**
     * All three arguments are already strings and pass through unchanged, so the caller formats
     * the page number.
     */
    @Override
    public Observable<OrderResult> getOrderList(String page, String type, String orderType) {
        return ApiClient.request("/VirtualCard-v6/order/list")
                .add("page", page)
                .add("type", type)
                .add("orderType", orderType)
                .asObservable(OrderResult.class);
    }

    /**
     * Cancellation goes through the pay endpoint with only orderNo; the reply is decoded as a
     * plain Object.
     */
    @Override
    public Observable<Object> cancleOrder(String orderNo) {
        return ApiClient.request("/VirtualCard-v8/pay/cancel")
                .add("orderNo", orderNo)
                .asObservable(Object.class);
    }

}
