/*
 * Model contract with two untyped Observables: a message list by type and page, and a read-status
 * update by msgId.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface MsgListModel extends DataModel {
    Observable<Object> getUserMsgList(String type, String page);
    Observable<Object> updateReadStatusAll(String msgId);
}
