/*
 * View contract whose single callback receives a CardListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CardListResult;

public interface CardListView extends BaseView {
    void showCardList(CardListResult result);
}
