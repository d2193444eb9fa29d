/*
 * The service list and the airport list come through separate callbacks, one for each CipService
 * call.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.AirportListBean;
import com.lantavo.mvp.model.result.CIPResult;

/**
 * View contract for the CIP services of an airport and the airports that offer them.
 */
public interface CipView extends BaseView {
    void showCipList(CIPResult result);

    void onAirportListLoaded(AirportListBean airportList);
}
