/*
 * View callback contract that receives a list of FlightProductBean items to display.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.FlightProductBean;

import java.util.List;

public interface FlightProductView extends BaseView {
    void showFlightProducts(List<FlightProductBean> products);
}
