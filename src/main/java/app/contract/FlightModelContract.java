/*
 * getList takes history and page as ints; cancelling a follow takes the whole FlightBean rather
 * than an id.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.result.MyFlightResult;
import io.reactivex.Observable;

/**
 * Model contract for the followed flights: the paged list and cancelling a follow.
 */
public interface FlightModelContract extends DataModel {
    Observable<Object> cancelAttendFlight(FlightBean flightBean);

    Observable<MyFlightResult> getList(int history, int page);
}
