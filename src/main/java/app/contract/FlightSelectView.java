package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.FlightBean;

import java.util.List;

/**
 * View side of flight selection; a presenter calls these methods with flight data.
 */
public interface FlightSelectView extends BaseView {
    void onFlightSelected(FlightBean flight);
    /**
     * hasMore tells the view whether another page can still be requested after this list.
     */
    void showFlightList(List<FlightBean> list, boolean hasMore);

    /**
     * The list request ended, so the refresh and load-more states stop.
     */
    void hideLoading();
}
