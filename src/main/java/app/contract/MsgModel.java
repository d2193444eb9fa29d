/*
 * Model contract: getLatestMsgs emits a LatestMsgsResult, while clearUserMsg and
 * updateReadStatusAll take id strings and emit untyped Objects.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.LatestMsgsResult;

import io.reactivex.Observable;

public interface MsgModel extends DataModel {
    Observable<LatestMsgsResult> getLatestMsgs();
    Observable<Object> clearUserMsg(String delIds);
    Observable<Object> updateReadStatusAll(String ids);
}
