/*
 * View callback contract that receives an EquityListResult together with a boolean isSuccess flag.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.EquityListResult;

public interface EquityListView extends BaseView {
    void showEquityList(EquityListResult data, boolean isSuccess);
}
