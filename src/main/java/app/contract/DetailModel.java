/*
 * Model contract: getDetail takes a flight attend id and emits an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface DetailModel extends DataModel {
    Observable<Object> getDetail(String flightAttendId);
}
