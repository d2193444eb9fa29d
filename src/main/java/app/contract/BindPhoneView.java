package app.contract;

import com.lantavo.arms.mvp.BaseView;

/**
 * View contract for binding a new phone number.
 */
public interface BindPhoneView extends BaseView {
    /**
     * The new number was saved.
     */
    void onSuccess();

    /**
     * A verification code was sent to the new number, so the countdown can start.
     */
    void onCodeSent();

    /**
     * A request ended without a result for the screen, e.g. the code could not be sent.
     */
    void hideLoading();
}
