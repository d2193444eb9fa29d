/*
 * Data-model contract that emits a MealCouponDetailResult for a category id and a code.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.MealCouponDetailResult;

import io.reactivex.Observable;

public interface MealCouponDetailModel extends DataModel {
    Observable<MealCouponDetailResult> getMealCouponDetail(String categoryId, String code);
}
