package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.FlightBean;

/**
 * View contract for the followed flights.
 */
public interface MyFlightView extends BaseView {
    /**
     * The server confirmed that the flight is no longer followed.
     */
    void onFlightCancelled(FlightBean item);
}
