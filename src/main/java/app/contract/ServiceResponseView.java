/*
 * View callback contract that receives raw org.json JSONObject payloads for a response and for a
 * create result.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

public interface ServiceResponseView extends BaseView {

    void showResponse(JSONObject json);

    void showCreateResult(JSONObject json);
}
