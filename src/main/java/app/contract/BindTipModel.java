/*
 * Data-model contract with one argument-free call that emits a BindTipResult through an RxJava
 * Observable for callers to subscribe to.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.BindTipResult;

import io.reactivex.Observable;

public interface BindTipModel extends DataModel {

    Observable<BindTipResult>  bindTip();
}
