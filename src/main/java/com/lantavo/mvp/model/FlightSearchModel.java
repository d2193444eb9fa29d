/*
 * Holds no requests; it only satisfies ModelStub and passes onDestroy on to BaseModel.
 */
package com.lantavo.mvp.model;

import app.contract.ModelStub;

import com.lantavo.arms.mvp.BaseModel;

public class FlightSearchModel extends BaseModel
        implements ModelStub {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
