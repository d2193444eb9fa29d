/*
 * View contract whose single callback receives a DonateCardListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.DonateCardListResult;

public interface DonateCardView extends BaseView {
    void showDonateCards(DonateCardListResult result);
}
