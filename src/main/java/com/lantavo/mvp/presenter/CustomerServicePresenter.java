/*
 * Binds CustomerServiceModel to the ModelMarker contract and, through its protected constructor,
 * passes a null view to the base presenter.
 */
package com.lantavo.mvp.presenter;

import app.contract.ModelMarker;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CustomerServiceModel;

public class CustomerServicePresenter extends BasePresenter<ModelMarker, Object> {

    protected CustomerServicePresenter() {
        super(null);
    }

    @Override
    public ModelMarker createModel() {
        return new CustomerServiceModel();
    }
}
