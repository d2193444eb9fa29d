/*
 * View callback contract whose three show methods take the CarParkResult, ParkingItemsResult and
 * AirportListBean types that CarParkModel2 emits, plus a no-argument onParkingUpdated notice.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.AirportListBean;
import com.lantavo.mvp.model.result.CarParkResult;
import com.lantavo.mvp.model.result.ParkingItemsResult;

public interface CarParkView extends BaseView {
    void showCarParkIndex(CarParkResult carParkResult);

    void showParkingItems(ParkingItemsResult result);

    void onParkingUpdated();

    void showAirportList(AirportListBean data);
}
