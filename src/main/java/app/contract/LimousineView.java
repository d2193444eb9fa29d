/*
 * View contract that receives a LimousineResult or an empty-state call with no data.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.LimousineResult;

public interface LimousineView extends BaseView {
    void showLimousineDetail(LimousineResult result);
    void showLimousineEmpty();
}
