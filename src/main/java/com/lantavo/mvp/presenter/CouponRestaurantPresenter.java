/*
 * Pages through restaurant coupons with a pageIndex counter kept in the presenter. Each successful
 * load tells the view whether it was the first page and then advances the counter. reloadCoupons
 * resets the counter to 1 before loading.
 */
package com.lantavo.mvp.presenter;

import app.contract.RestaurantCouponModel;
import app.contract.RestaurantCouponView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CouponRestaurantModel;
import com.lantavo.mvp.model.result.RestaurantCouponResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class CouponRestaurantPresenter extends BasePresenter<RestaurantCouponModel, RestaurantCouponView> {

    /**
     * The next page to request; it starts at 1 and rises by one after each successful load.
     */
    int pageIndex = 1;

    public CouponRestaurantPresenter(RestaurantCouponView view) {
        super(view);
    }

    @Override
    public RestaurantCouponModel createModel() {
        return new CouponRestaurantModel();
    }

    /**
     * 获取餐厅券列表
     */
    public void loadCoupons(String statusCode, String langCode, boolean showProgress) {
        model.getList(statusCode, langCode, pageIndex)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<RestaurantCouponResult>(view.getActivity(), showProgress ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(RestaurantCouponResult result) {
                        super.onNext(result);
                        // For example, the first load requests page 1, calls
                        // showCouponList(result, true) and sets pageIndex to 2; the next load
                        // requests page 2 and passes false.
                        view.showCouponList(result, pageIndex == 1);
                        pageIndex++;
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    /**
     * Reload data from pageIndex 1
     */
    public void reloadCoupons(String statusCode, String langCode, boolean showProgress) {
        // The reset must come before the load, because getList reads pageIndex when the request is
        // built.
        pageIndex = 1;
        this.loadCoupons(statusCode, langCode, showProgress);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
