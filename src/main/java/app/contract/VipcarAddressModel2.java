/*
 * Data-model contract that emits a VipcarAddressResult for a city code, a province and a district.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.VipcarAddressResult;

import io.reactivex.Observable;

public interface VipcarAddressModel2 extends DataModel {
    Observable<VipcarAddressResult> getAddress(String cityCode, String province, String district);
}
