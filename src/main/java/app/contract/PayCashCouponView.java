/*
 * View contract whose single callback receives a PayCashCouponResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.PayCashCouponResult;

public interface PayCashCouponView extends BaseView {
    void showCashCoupons(PayCashCouponResult result);
}
