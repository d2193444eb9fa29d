package app.contract;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.ResListByAirportResult;

import io.reactivex.Observable;

/**
 * Model contract that lists restaurants by an id and an airport code.
 */
public interface ResListModel extends BaseModel {
    Observable<ResListByAirportResult> getResListByAirport(String id, String airportCode);
}
