package contract;

import com.lantavo.arms.mvp.BaseView;

/**
 * View contract for changing the phone number or the password after a code check.
 */
public interface PhoneUpdateView extends BaseView {
    /**
     * The code check passed; key authorises the next step.
     */
    void showNextStep(String key);

    /**
     * The code request failed, so the countdown goes back to its start state.
     */
    void resetCountdown();

    /**
     * A code was sent, so the countdown starts again from the beginning.
     */
    void restartCountdown();
}
