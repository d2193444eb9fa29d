/*
 * Records are looked up by the card's dragonCode and returned together as one result.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.CardConsumerecordResult;
import io.reactivex.Observable;

/**
 * Model contract for the consumption records of one card.
 */
public interface ConsumerecordService extends DataModel {
    Observable<CardConsumerecordResult> getConsumerecord(String dragonCode);
}
