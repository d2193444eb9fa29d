package app.contract;

import com.lantavo.arms.mvp.BaseView;

/**
 * View contract for the forgotten-password screen.
 */
public interface FindPsdView extends BaseView {
    /**
     * The code was accepted; key authorises the following reset step.
     */
    void goToResetPassword(String key);

    /**
     * The code request failed, so the countdown goes back to its start state.
     */
    void resetCountdown();
}
