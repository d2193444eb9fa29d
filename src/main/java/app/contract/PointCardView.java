/*
 * View contract whose single callback receives a PointRechargeCardResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.PointRechargeCardResult;

public interface PointCardView extends BaseView {
    void showPointCards(PointRechargeCardResult result);
}
