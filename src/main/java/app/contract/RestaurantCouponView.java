/*
 * View callback contract that receives a RestaurantCouponResult together with a boolean serachMore
 * flag.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.RestaurantCouponResult;

public interface RestaurantCouponView extends BaseView {
    void showCouponList(RestaurantCouponResult data, boolean serachMore);
}
