/*
 * Connects a VipcarPassengerModel, as a DefaultModel, to an EmptyView2. It sends no requests, and
 * `onDestroy` only defers to the base class.
 */
package com.lantavo.mvp.presenter;

import app.contract.DefaultModel;
import app.contract.EmptyView2;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.VipcarPassengerModel;

public class VipcarPassengerPresenter extends BasePresenter<DefaultModel, EmptyView2> {
    public VipcarPassengerPresenter(EmptyView2 emptyView2) {
        super(emptyView2);
    }

    @Override
    public DefaultModel createModel() {
        return new VipcarPassengerModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
