/*
 * Fetches the customer service details with no parameters and returns them untyped.
 */
package com.lantavo.mvp.model;

import app.contract.ModelMarker;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class CustomerServiceModel extends BaseModel implements ModelMarker {
    public Observable<Object> getCustomerService() {
        return ApiClient.request("/VirtualCard-v7/user/getCustomerService")
                .execute(Object.class);
    }
    
}
