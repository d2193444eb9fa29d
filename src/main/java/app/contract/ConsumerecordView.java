/*
 * onEmpty covers both no records and a failed load, so through this contract the view cannot tell
 * the two apart.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CardConsumerecordResult;

/**
 * View contract for a card's consumption records.
 */
public interface ConsumerecordView extends BaseView {
    /**
     * There are no records, or they could not be loaded.
     */
    void onEmpty();

    void onRecordsLoaded(CardConsumerecordResult data);
}
