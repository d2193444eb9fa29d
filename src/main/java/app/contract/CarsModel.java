/*
 * Model contract with two untyped Observables: getCars takes a city code and a code, and
 * getOtherService takes a city code.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface CarsModel extends DataModel {
    Observable<Object> getCars(String cityCode, String code);

    Observable<Object> getOtherService(String cityCode);
}
