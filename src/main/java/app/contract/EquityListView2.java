/*
 * View contract whose single callback receives an EquityListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.EquityListResult;

public interface EquityListView2 extends BaseView {
    void showEquityList(EquityListResult result);
}
