/*
 * View contract that adds a single no-argument dismissProgress callback to BaseView.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

public interface SimpleView extends BaseView {

    void dismissProgress();
}
