/*
 * Model contract: getCardList takes no arguments and emits a PointRechargeCardResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.PointRechargeCardResult;

import io.reactivex.Observable;

public interface PointCardModel extends DataModel {
    Observable<PointRechargeCardResult> getCardList();
}
