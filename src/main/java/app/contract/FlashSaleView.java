/*
 * Each callback matches one FlashSaleModelContract call by result type: the offer from
 * getCashCouponFlash, the amounts from getAmounts and the order from cashCouponFlash.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CashCouponFlashResult;
import com.lantavo.mvp.model.result.GetAmountsResult;
import com.lantavo.mvp.model.result.OrderFlashSaleResult;

/**
 * View contract for a flash sale: the offer, the computed amounts and the created order.
 */
public interface FlashSaleView extends BaseView {
    void showCashCouponFlash(CashCouponFlashResult cashCouponFlashResult);

    void showAmounts(GetAmountsResult result);

    void onOrderCreated(OrderFlashSaleResult result);
}
