/*
 * View contract that receives a JSONObject, either alone or paired with a status string.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

public interface JsonView extends BaseView {
    void showJson(JSONObject data);
    void showJsonResult(JSONObject data, String status);
}
