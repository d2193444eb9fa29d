/*
 * Loads the cash coupons that can apply to a payment for a given user, price and product, and
 * passes the result to the view. The request passes through RequestTransformer.bindView(rootView)
 * into a ProgressSubscriber, and completion ends with hideLoading.
 */
package com.lantavo.mvp.presenter;

import app.contract.PayCashCouponModel2;
import app.contract.PayCashCouponView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.PayCashCouponModel;
import com.lantavo.mvp.model.result.PayCashCouponResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class PayCashCouponPresenter extends BasePresenter<PayCashCouponModel2, PayCashCouponView> {
    public PayCashCouponPresenter(PayCashCouponView payCashCouponView) {
        super(payCashCouponView);
    }

    @Override
    public PayCashCouponModel2 createModel() {
        return new PayCashCouponModel();
    }

    public void loadCashCoupons(String subUid, String price, String productId, boolean showDialog) {
        // showDialog picks the view's own progress dialog or null. price and productId are sent as
        // the strings given, with no parsing here.
        model.getList(subUid, price, productId).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<PayCashCouponResult>(rootView.getActivity(), showDialog ? rootView.getProgressDialog() : null, true) {
            @Override
            public void onNext(PayCashCouponResult payCashCouponResult) {
                super.onNext(payCashCouponResult);
                // The whole PayCashCouponResult is passed on, and the view does any filtering of
                // coupons.
                rootView.showCashCoupons(payCashCouponResult);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // On completion hideLoading follows showCashCoupons.
                rootView.hideLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
