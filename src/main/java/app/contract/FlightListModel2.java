/*
 * Data-model contract in which getFlightList takes date, source code, destination code and page,
 * all as strings, while attendFlight and cancelAttendFlight take a FlightBean and emit untyped
 * Objects.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.result.FlightListResult;

import io.reactivex.Observable;

public interface FlightListModel2 extends DataModel {

    Observable<FlightListResult> getFlightList(String selDate, String srcCode, String dstCode, String page);

    Observable<Object> attendFlight(FlightBean bean, String fromDate);

    Observable<Object> cancelAttendFlight(FlightBean bean);
}
