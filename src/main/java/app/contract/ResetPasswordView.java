package app.contract;

import com.lantavo.arms.mvp.BaseView;

/**
 * View contract for setting a new password after a reset.
 */
public interface ResetPasswordView extends BaseView {
    /**
     * The new password was saved; the user logs in with it.
     */
    void navigateToLogin();
}
