/*
 * Loads the vip car address data for a city and passes the whole result to a VipcarAddressView.
 * There is one request with a success callback. The error and destroy overrides only defer to
 * their base classes.
 */
package com.lantavo.mvp.presenter;

import app.contract.VipcarAddressModel2;
import app.contract.VipcarAddressView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.VipcarAddressModel;
import com.lantavo.mvp.model.result.VipcarAddressResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class VipcarAddressPresenter extends BasePresenter<VipcarAddressModel2, VipcarAddressView> {
    public VipcarAddressPresenter(VipcarAddressView vipcarAddressView) {
        super(vipcarAddressView);
    }

    @Override
    public VipcarAddressModel2 createModel() {
        return new VipcarAddressModel();
    }

    /**
     * The subscriber is built from the activity alone, with no progress-dialog argument, unlike
     * the other presenters here. The result reaches `showVipcarAddress` unchanged.
     */
    public void loadAddress(String cityPoiId, String clientType, String cityId) {
        model.getAddress(cityPoiId, clientType, cityId).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<VipcarAddressResult>( view.getActivity()) {
            @Override
            public void onNext(VipcarAddressResult vipcarAddressResult) {
                super.onNext(vipcarAddressResult);
                view.showVipcarAddress(vipcarAddressResult);
            }

            // This only delegates to the base, so API errors get no handling specific to this
            // view.
            @Override
            public void onApiException(ApiException e) {
                super.onApiException(e);
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
