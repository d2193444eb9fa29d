/*
 * Model contract: getCardList takes no arguments and emits a CardListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.CardListResult;

import io.reactivex.Observable;

public interface CardModel extends DataModel {
    Observable<CardListResult> getCardList();
}
