/*
 * Model contract for filter options and filtered lists: getFilterData emits a FilterResult for a
 * type, while getFilterList and getList each emit a ShoppingListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.ShoppingListResult;

import io.reactivex.Observable;

import java.util.HashMap;

public interface FilterModel extends DataModel {
    Observable<FilterResult> getFilterData(String type);
    Observable<ShoppingListResult> getFilterList(String type, HashMap<String, Object> params);

    Observable<ShoppingListResult> getList(String storeId);
}
