/*
 * View callback contract that receives messages, pay and auth results as JSONObjects with type
 * strings, and a bind result carrying a mobile value.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

public interface ThirdPartyBindView extends BaseView {

    void showMessage(String msg);

    void onPayResult(String pay_type, JSONObject json);

    void onAuthResult(JSONObject json, String type);

    void onBindResult(boolean isWechat, String type, String mobile);

}
