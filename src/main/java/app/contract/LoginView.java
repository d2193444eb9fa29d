package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

/**
 * View contract for the login screen.
 */
public interface LoginView extends BaseView {
    /**
     * Login succeeded; data is the reply, accountName and accountSecret are the number and the
     * area code it was made with.
     */
    void onLoginSuccess(JSONObject data, String accountName, String accountSecret);

    /**
     * The reply of the third-party account check: whether the account is bound to a user.
     */
    void onBindCheckResult(JSONObject data);

    /**
     * A verification code was sent to account (with its area code), so the code step can open.
     */
    void onAccountLogin(String account, String areaCode);

    /**
     * A refused request; data carries the tips and how to show them.
     */
    void showTips(JSONObject data);
}
