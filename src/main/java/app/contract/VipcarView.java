/*
 * View callback contract that receives a VipcarInitDataResult and a JSONObject notice, each paired
 * with an airport code, plus a VipcarCostResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.VipcarCostResult;
import com.lantavo.mvp.model.result.VipcarInitDataResult;

import org.json.JSONObject;

public interface VipcarView extends BaseView {
    void showVipcarInitData(VipcarInitDataResult result, String airport_code);

    void showVipcarNotice(JSONObject json, String airportCode);

    void showVipcarCost(VipcarCostResult result);
}
