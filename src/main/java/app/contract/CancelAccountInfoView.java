/*
 * View callback contract that shows a CancelAccountInfoResult and switches the cancel action
 * between enabled and disabled.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CancelAccountInfoResult;

public interface CancelAccountInfoView extends BaseView {
    void showCancelInfo(CancelAccountInfoResult data);

    void setCancelEnabled(boolean enabled);
}
