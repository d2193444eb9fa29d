/*
 * View contract whose single callback receives a PayEquityResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.PayEquityResult;

public interface EquityView extends BaseView {
    void showEquity(PayEquityResult result);
}
