/*
 * View callback contract that receives an error message, or raw org.json JSONObject payloads for a
 * result and a detail.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

public interface JsonDataView extends BaseView {
    void showError(String message);
    void showJsonResult(JSONObject json);
    void showJsonDetail(JSONObject json);
}
