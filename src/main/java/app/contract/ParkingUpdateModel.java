/*
 * Data-model contract that takes a car park result id, an airport name and a selected time, and
 * emits an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface ParkingUpdateModel extends DataModel {
    Observable<Object> updateParking(String carParkResultId, String airportName, String selectDataTime);
}
