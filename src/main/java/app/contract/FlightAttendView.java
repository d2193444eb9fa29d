/*
 * View callback contract that receives an int attend count, and a FlightBean through
 * onFlightCancelled.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.FlightBean;

public interface FlightAttendView extends BaseView {
    void showAttendCount(int data);

    void onFlightCancelled(FlightBean bean);
}
