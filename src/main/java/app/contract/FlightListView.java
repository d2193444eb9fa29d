/*
 * View callback contract that receives one FlightListResult page and, separately, a FlightBean
 * through onFlightRemoved.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.result.FlightListResult;

public interface FlightListView extends BaseView {
    void showFlightPage(FlightListResult result);

    void onFlightRemoved(FlightBean removed);
}
