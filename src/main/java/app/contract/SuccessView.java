/*
 * View contract that adds a single no-argument showSuccess callback to BaseView.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

public interface SuccessView extends BaseView {
    void showSuccess();
}
