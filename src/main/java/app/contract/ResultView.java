/*
 * View contract whose single callback receives a raw JSONObject.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

public interface ResultView extends BaseView {
    void showResult(JSONObject jsonObject);
}
