/*
 * Data-model contract with three Observable queries: a CarParkResult index keyed by airport code,
 * a ParkingItemsResult keyed by airport code plus a second code, and an AirportListBean that takes
 * no arguments.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.bean.AirportListBean;
import com.lantavo.mvp.model.result.CarParkResult;
import com.lantavo.mvp.model.result.ParkingItemsResult;

import io.reactivex.Observable;

public interface CarParkModel2 extends DataModel {
    Observable<CarParkResult> getParkingIndex(String airportCode);

    Observable<ParkingItemsResult> getParkingItem(String airportCode, String code);

    Observable<AirportListBean> getParkingList();
}
