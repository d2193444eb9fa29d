/*
 * View callback contract that is handed a BindTipResult to show.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.BindTipResult;

public interface BindTipView extends BaseView {
    void showBindTip(BindTipResult data);
}
