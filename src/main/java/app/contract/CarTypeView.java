/*
 * View contract that receives either a CarTypeBean list with a cost string or a VipcarCostResult
 * with a distance string.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.CarTypeBean;
import com.lantavo.mvp.model.result.VipcarCostResult;

import java.util.List;

public interface CarTypeView extends BaseView {

    void showCarTypes(List<CarTypeBean> carTypeBeans, String cost);

    void showCarCost(VipcarCostResult result, String distance);
}
