/*
 * View contract that adds a single no-argument showEmpty callback to BaseView.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

public interface ReloadView extends BaseView {

    void showEmpty();
}
