/*
 * Model contract: getCardList takes an int page and emits a CardListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.CardListResult;

import io.reactivex.Observable;

public interface CardListModel2 extends DataModel {
    Observable<CardListResult> getCardList(int page);
}
