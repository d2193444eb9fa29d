/*
 * Empty view contract that adds no callbacks to BaseView.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

public interface ViewMarker extends BaseView {
}
