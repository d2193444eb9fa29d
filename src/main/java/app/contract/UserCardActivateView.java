package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

/**
 * View contract for activating a card with a phone verification code.
 */
public interface UserCardActivateView extends BaseView {
    /**
     * The code was accepted and the card is active; obj is the reply.
     */
    void showActivateSuccess(Object obj);

    /**
     * The reply of the code request.
     */
    void showCodeResult(JSONObject json);
}
