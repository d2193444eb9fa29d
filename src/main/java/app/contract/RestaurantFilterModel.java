/*
 * Data-model contract whose calls are all keyed by airport code. It returns filter options, an
 * unfiltered list, a list filtered by a HashMap of parameters, and food types. getFilterList and
 * getList both emit RestaurantListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.FoodTypeResult;
import com.lantavo.mvp.model.result.RestaurantListResult;

import io.reactivex.Observable;

import java.util.HashMap;

public interface RestaurantFilterModel extends DataModel {

    Observable<FilterResult> getFilterData(String airportCode);

    Observable<RestaurantListResult> getFilterList(String airportCode, HashMap<String, Object> params);

    Observable<RestaurantListResult> getList(String airportCode);

    Observable<FoodTypeResult> getFoods(String airportCode);
}
