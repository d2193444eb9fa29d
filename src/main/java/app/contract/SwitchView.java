/*
 * View callback contract that shows the switch as off or sets a boxed Boolean state.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

public interface SwitchView extends BaseView {
    void showSwitchOff();

    void setSwitchState(Boolean state);
}
