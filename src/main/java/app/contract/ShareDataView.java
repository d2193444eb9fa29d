/*
 * View callback contract that is handed a raw JSONObject to display.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

public interface ShareDataView extends BaseView {

    void showJsonData(JSONObject json);
}
