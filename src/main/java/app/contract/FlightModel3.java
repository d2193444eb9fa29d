/*
 * Model contract: cancelAttendFlight takes a whole FlightBean and emits an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.bean.FlightBean;

import io.reactivex.Observable;

public interface FlightModel3 extends DataModel {
    Observable<Object> cancelAttendFlight(FlightBean bean);
}
