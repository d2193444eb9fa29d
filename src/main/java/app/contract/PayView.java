/*
 * View contract that receives a PayTypeResult, plus raw JSONObject callbacks for the pay password
 * and the pay result.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.PayTypeResult;

import org.json.JSONObject;

public interface PayView extends BaseView {
    void showPayTypes(PayTypeResult result);
    void showPayPassword(JSONObject json);
    void showPayResult(JSONObject result);
}
