/*
 * View contract that receives a bind success flag, a raw JSONObject or a BindCardTipsResult
 * through separate callbacks.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.BindCardTipsResult;

import org.json.JSONObject;

public interface BindCardView extends BaseView {
    void showBindResult(boolean success);
    void showBindCardJson(JSONObject jsonObject);
    void showBindCardTips(BindCardTipsResult content);
}
