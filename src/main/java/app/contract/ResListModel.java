/*
 * Data-model contract that emits a ResListByAirportResult for an id together with an airport code.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.ResListByAirportResult;

import io.reactivex.Observable;

public interface ResListModel extends DataModel {
    Observable<ResListByAirportResult> getResListByAirport(String id, String airportCode);
}
