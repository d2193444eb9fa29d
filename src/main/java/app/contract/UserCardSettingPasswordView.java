package app.contract;

import com.lantavo.arms.mvp.BaseView;

/**
 * View contract for setting a card's password.
 */
public interface UserCardSettingPasswordView extends BaseView {
    /**
     * The password was saved or skipped; the flow ends on the main screen.
     */
    void navigateToMain();
}
