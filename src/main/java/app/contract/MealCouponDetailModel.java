package app.contract;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.MealCouponDetailResult;

import io.reactivex.Observable;

/**
 * Model contract for one meal coupon, chosen by category id and code.
 */
public interface MealCouponDetailModel extends BaseModel {
    Observable<MealCouponDetailResult> getMealCouponDetail(String categoryId, String code);
}
