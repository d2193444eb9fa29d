/*
 * Data-model contract that emits a UserNumResult for a uid, and an OrderTypeResult from a call
 * that takes no arguments.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.OrderTypeResult;
import com.lantavo.mvp.model.result.UserNumResult;

import io.reactivex.Observable;

public interface UserNumModel extends DataModel {
    Observable<UserNumResult> getUserNum(String uid);

    Observable<OrderTypeResult> getOrdetType();
}
