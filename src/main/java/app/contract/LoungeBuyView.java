/*
 * View callback contract that toggles loading and the buy-enabled state, and shows either a
 * LoungeBuyResult or an error message.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.LoungeBuyResult;

public interface LoungeBuyView extends BaseView {
    void setLoading(boolean loading);

    void showBuyResult(LoungeBuyResult result);

    void showError(String message);

    void setBuyEnabled(boolean enabled);
}
