/*
 * View contract whose single callback receives a raw JSONObject.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

public interface JsonDataView2 extends BaseView {
    void showJsonData(JSONObject data);
}
