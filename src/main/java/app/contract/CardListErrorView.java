/*
 * View contract whose single callback, showCardError, receives a CardListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CardListResult;

public interface CardListErrorView extends BaseView {
    void showCardError(CardListResult result);
}
