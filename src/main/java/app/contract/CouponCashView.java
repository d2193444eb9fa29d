/*
 * View callback contract that is handed a CouponCashResult to show.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CouponCashResult;

public interface CouponCashView extends BaseView {
    void showCouponCash(CouponCashResult data);
}
