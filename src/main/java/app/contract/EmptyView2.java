/*
 * Marker view contract that adds no methods to BaseView.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

public interface EmptyView2 extends BaseView {
}
