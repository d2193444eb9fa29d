/*
 * View callback contract that receives a MealCouponDetailResult to display.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.MealCouponDetailResult;

public interface MealCouponDetailView extends BaseView {
    void showMealCouponDetail(MealCouponDetailResult data);
}
