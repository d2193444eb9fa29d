/*
 * Model contract: getCardList takes no arguments and emits a DonateCardListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.DonateCardListResult;

import io.reactivex.Observable;

public interface DonateCardModel extends DataModel {
    Observable<DonateCardListResult> getCardList();
}
