/*
 * Data-model contract with one argument-free call that emits a UserEquitiesResult through an
 * Observable.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.UserEquitiesResult;

import io.reactivex.Observable;

public interface EquitiesModel extends DataModel {
    Observable<UserEquitiesResult> getEquities();
}
