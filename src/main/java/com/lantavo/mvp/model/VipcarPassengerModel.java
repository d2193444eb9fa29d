/*
 * Satisfies DefaultModel with BaseModel behaviour alone; it issues no requests and keeps no state.
 */
package com.lantavo.mvp.model;

import app.contract.DefaultModel;

import com.lantavo.arms.mvp.BaseModel;

public class VipcarPassengerModel extends BaseModel implements DefaultModel {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
