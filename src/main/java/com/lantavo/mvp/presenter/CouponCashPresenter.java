/*
 * Loads the cash coupon list for a status code and a language code and passes it to the view, with
 * an optional progress dialog and a hideLoading call on completion.
 */
package com.lantavo.mvp.presenter;

import app.contract.CouponCashModel2;
import app.contract.CouponCashView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CouponCashModel;
import com.lantavo.mvp.model.result.CouponCashResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class CouponCashPresenter extends BasePresenter<CouponCashModel2, CouponCashView> {

    public CouponCashPresenter(CouponCashView view) {
        super(view);
    }

    @Override
    public CouponCashModel2 createModel() {
        return new CouponCashModel();
    }

    /**
     * 获取现金券列表
     */
    public void loadCashCoupons(String statusCode, String langCode, boolean showProgress) {
        model.getList(statusCode, langCode)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<CouponCashResult>(view.getActivity(), showProgress ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(CouponCashResult result) {
                        super.onNext(result);
                        view.showCouponCash(result);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
