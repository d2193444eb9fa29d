/*
 * Model contract: getMembership takes no arguments and emits a MembershipBuyResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.MembershipBuyResult;

import io.reactivex.Observable;

public interface MembershipModel extends DataModel {
    Observable<MembershipBuyResult> getMembership();
}
