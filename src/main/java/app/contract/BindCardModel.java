/*
 * Model contract with three Observables: checkDragoncode emits a String, updateUserName an Object,
 * and getBindCardTips a BindCardTipsResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.BindCardTipsResult;

import io.reactivex.Observable;

public interface BindCardModel extends DataModel {
    Observable<String> checkDragoncode(String dragonCode);

    Observable<Object> updateUserName(String userName);

    Observable<BindCardTipsResult> getBindCardTips();
}
