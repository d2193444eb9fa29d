/*
 * Callbacks for the phone-bind flow: a code was sent, the bind succeeded, or it was refused.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

/**
 * View contract for binding a phone number to a third-party account.
 */
public interface PhoneBindView extends BaseView {
    /**
     * The server accepted the bind; data is its reply.
     */
    void onBindSuccess(JSONObject data);

    /**
     * The server refused the bind; data carries its tips.
     */
    void onBindFailed(JSONObject data);

    /**
     * A verification code was sent, so the countdown starts.
     */
    void resetCountdown();
}
