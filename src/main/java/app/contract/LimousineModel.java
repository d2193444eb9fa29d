/*
 * Model contract: getLimousineDetail emits a LimousineResult, and makeEvaluate takes an order id
 * and a message and emits an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.LimousineResult;

import io.reactivex.Observable;

public interface LimousineModel extends DataModel {
    Observable<LimousineResult> getLimousineDetail();
    Observable<Object> makeEvaluate(String orderId, String msg);
}
