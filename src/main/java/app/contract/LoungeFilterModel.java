/*
 * Data-model contract that emits a FilterResult for an airport code and type, and a
 * LoungeListResult page filtered by an open Map of parameters. The type is an int in getFilterData
 * but a String in getFilterList.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.LoungeListResult;

import io.reactivex.Observable;

import java.util.Map;

public interface LoungeFilterModel extends DataModel {

    Observable<FilterResult> getFilterData(String airportCode, int type);

    Observable<LoungeListResult> getFilterList(String airportCode, String type, int page, Map<String, Object> params);
}
