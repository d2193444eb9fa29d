/*
 * Data-model contract in which getInfo emits a CancelAccountInfoResult, and writeOff takes a
 * reason string and emits an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.CancelAccountInfoResult;

import io.reactivex.Observable;

public interface CancelAccountModel2 extends DataModel {
    Observable<CancelAccountInfoResult> getInfo();

    Observable<Object> writeOff(String reason);
}
