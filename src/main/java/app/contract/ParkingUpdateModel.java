package app.contract;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

/**
 * Model contract that updates a parking record by id, airport name and time.
 */
public interface ParkingUpdateModel extends BaseModel {
    Observable<Object> updateParking(String carParkResultId, String airportName, String selectDataTime);
}
