/*
 * Loads a meal coupon's detail and then keeps it fresh. Each successful load schedules a silent
 * reload 60 seconds later, and that reload schedules the next one, so the detail refreshes about
 * once a minute while loads keep succeeding. A single RxTimer field holds the pending delay, and
 * onDestroy disposes and clears it to end the cycle.
 */
package com.lantavo.mvp.presenter;

import app.contract.MealCouponDetailModel;
import app.contract.MealCouponDetailView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CouponRestaurantDetailModel;
import com.lantavo.mvp.model.result.MealCouponDetailResult;

import app.http.observer.ProgressSubscriber;

import app.util.RxTimer;

import app.helper.RequestTransformer;

public class CouponRestaurantDetailPersenter extends BasePresenter<MealCouponDetailModel, MealCouponDetailView> {

    /**
     * Null until the first successful load, and set back to null by stopRefreshTimer.
     */
    private RxTimer countdownTimer;

    public CouponRestaurantDetailPersenter(MealCouponDetailView view) {
        super(view);
    }

    @Override
    public MealCouponDetailModel createModel() {
        return new CouponRestaurantDetailModel();
    }

    /**
     * 请求餐厅详情
     */
    public void loadCouponDetail(final String couponCode, final String langCode, boolean showProgress) {
        model.getMealCouponDetail(couponCode, langCode)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<MealCouponDetailResult>(view.getActivity(), showProgress ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(MealCouponDetailResult result) {
                        super.onNext(result);
                        view.showMealCouponDetail(result);
                        // Rescheduling happens only in onNext, so a request that emits no result
                        // ends the refresh cycle.
                        startRefreshTimer(CouponRestaurantDetailPersenter.this, couponCode, langCode);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshTimer();
    }

    static void startRefreshTimer(CouponRestaurantDetailPersenter presenter, String couponCode, String langCode) {
        presenter.scheduleRefresh(couponCode, langCode);
    }

    // reloads the detail silently after 60 seconds
    private void scheduleRefresh(final String couponCode, final String langCode) {
        // The first call creates the timer; later calls dispose the earlier delay before starting
        // a new one on the same instance.
        if (countdownTimer == null) {
            countdownTimer = new RxTimer();
        } else {
            countdownTimer.dispose();
        }
        // 60 * 1000L is 60000 milliseconds; the tick's time argument is ignored, and the reload
        // passes showProgress false, so no dialog appears.
        countdownTimer.startDelay(60 * 1000L, new RxTimer.TickListener() {
            @Override
            public void onTick(long time) {
                loadCouponDetail(couponCode, langCode, false);
            }
        });
    }

    public void stopRefreshTimer() {
        if (countdownTimer != null) {
            countdownTimer.dispose();
            countdownTimer = null;
        }
    }
}
