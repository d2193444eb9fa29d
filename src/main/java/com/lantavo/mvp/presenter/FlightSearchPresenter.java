/*
 * Holds only the flight-search presenter wiring: createModel supplies a FlightSearchModel,
 * onDestroy defers to the base class, and no requests are made here.
 */
package com.lantavo.mvp.presenter;

import app.contract.ModelStub;
import app.contract.ViewMarker;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.FlightSearchModel;

/**
 * 航班搜索
 */
public class FlightSearchPresenter extends BasePresenter<ModelStub, ViewMarker> {

    @Override
    public ModelStub createModel() {
        return new FlightSearchModel();
    }

    public FlightSearchPresenter(ViewMarker view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
