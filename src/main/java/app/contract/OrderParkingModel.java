/*
 * Data-model contract that takes an airport name, plate number, arrival time and a CarParkParams
 * object, and emits an OrderParkingResult through an Observable.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.params.CarParkParams;
import com.lantavo.mvp.model.result.OrderParkingResult;

import io.reactivex.Observable;

public interface OrderParkingModel extends DataModel {
    Observable<OrderParkingResult> orderParkingSave(String airportName, String plateNumber, String arrivalTime
            , CarParkParams carParkParams);
}
