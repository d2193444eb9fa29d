/*
 * View contract that adds a single no-argument showRetry callback to BaseView.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

public interface RetryView extends BaseView {

    void showRetry();
}
