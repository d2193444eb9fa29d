/*
 * View callback contract whose three show methods take the RestaurantListResult, FilterResult and
 * FoodTypeResult types that RestaurantFilterModel emits.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.FoodTypeResult;
import com.lantavo.mvp.model.result.RestaurantListResult;

public interface RestaurantListView extends BaseView {

    void showRestaurantList(RestaurantListResult data);

    void showFilterData(FilterResult data);

    void showFoodTypes(FoodTypeResult data);
}
