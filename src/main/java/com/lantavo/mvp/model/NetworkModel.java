/*
 * Model with no requests of its own; it only fulfils NetworkService and passes teardown to
 * BaseModel.
 */
package com.lantavo.mvp.model;

import app.contract.NetworkService;

import com.lantavo.arms.mvp.BaseModel;

public class NetworkModel extends BaseModel implements NetworkService {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
