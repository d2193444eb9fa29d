/*
 * Data-model contract that attends, or cancels attendance of, a FlightBean and emits untyped
 * Objects for both. It also fetches a single FlightBean by flight number, date, and source and
 * destination codes.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.bean.FlightBean;

import io.reactivex.Observable;

public interface FlightModel2 extends DataModel {
    Observable<Object> attendFlight(FlightBean flightBean, String fromCode);

    Observable<Object> cancelAttendFlight(FlightBean bean);

    Observable<FlightBean> getDetail(String flightNo, String fromDate, String srcCode, String dstCode);
}
