/*
 * Data-model contract with one argument-free call that emits a CollectCountResult as an RxJava
 * Observable.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.CollectCountResult;

import io.reactivex.Observable;

public interface CollectCountModel extends DataModel {
    Observable<CollectCountResult> getCollectCount();
}
