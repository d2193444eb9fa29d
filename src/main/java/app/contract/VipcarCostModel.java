/*
 * Data-model contract in which getCost takes VipcarCostParams and emits a VipcarCostResult.
 * getInitData emits a raw String for an airport code, and getNotice emits an Object for a type.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.params.VipcarCostParams;
import com.lantavo.mvp.model.result.VipcarCostResult;

import io.reactivex.Observable;

public interface VipcarCostModel extends DataModel {
    Observable<VipcarCostResult> getCost(VipcarCostParams vipcarCostParams);
    Observable<String> getInitData(String airportCode);

    Observable<Object> getNotice(String type);
}
