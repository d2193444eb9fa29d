/*
 * Runs the cash-coupon flash-sale flow. loadAmounts prices a product and quantity,
 * loadCashCouponFlash fetches a flash order by id, and submitCashCouponFlash places the order.
 * Each result goes straight to one view method, except that a placed order is reported only when
 * its state matches a fixed code.
 */
package com.lantavo.mvp.presenter;

import app.contract.FlashSaleModelContract;
import app.contract.FlashSaleView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.FlashSaleModel;
import com.lantavo.mvp.model.result.CashCouponFlashResult;
import com.lantavo.mvp.model.result.GetAmountsResult;
import com.lantavo.mvp.model.result.OrderFlashSaleResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

/**
 * 秒杀
 */
public class FlashSalePresenter extends BasePresenter<FlashSaleModelContract, FlashSaleView> {

    public FlashSalePresenter(FlashSaleView view) {
        super(view);
    }

    @Override
    public FlashSaleModelContract createModel() {
        return new FlashSaleModel();
    }

    /**
     * 获取金额
     */
    public void loadAmounts(String productId, String buyQty, String amounts) {

        // The subscriber gets a null dialog, so this price lookup runs without the view's progress
        // dialog, unlike the other two calls.
        model.getAmounts(productId, buyQty, amounts)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<GetAmountsResult>(view.getActivity(), null) {

                    @Override
                    public void onNext(GetAmountsResult result) {
                        super.onNext(result);
                        view.showAmounts(result);
                    }

                });

    }


    /**
     * 获取秒杀详情
     *
     * @param orderId 秒杀单号
     */
    public void loadCashCouponFlash(String orderId) {

        model.getCashCouponFlash(orderId)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<CashCouponFlashResult>(view.getActivity(), view.getProgressDialog()) {

                    @Override
                    public void onNext(CashCouponFlashResult result) {
                        super.onNext(result);
                        // The flash order detail is shown as received, with no checks.
                        view.showCashCouponFlash(result);
                    }

                });

    }

    /**
     * 提交现金券秒杀
     */
    public void submitCashCouponFlash(String orderId, String productId, String buyQty) {

        model.cashCouponFlash(orderId, productId, buyQty)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<OrderFlashSaleResult>(view.getActivity(), view.getProgressDialog(), true) {

                    @Override
                    public void onNext(OrderFlashSaleResult result) {
                        super.onNext(result);
                        // Only a state equal to "11" is passed on to onOrderCreated; any other
                        // state produces no view callback from this method.
                        if (result.getState().equals("11")) {
                            view.onOrderCreated(result);
                        }
                    }

                });

    }

}
