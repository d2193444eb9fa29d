/*
 * Data-model contract that emits a RestaurantCouponResult for an airport code, a type and an int
 * page.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.RestaurantCouponResult;

import io.reactivex.Observable;

public interface RestaurantCouponModel extends DataModel {

    Observable<RestaurantCouponResult> getList(String airportCode, String type, int page);
}
