/*
 * View contract that adds a single no-argument showNoData callback to BaseView.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

public interface NoDataView2 extends BaseView {
    void showNoData();
}
