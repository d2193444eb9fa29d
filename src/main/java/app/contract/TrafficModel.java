/*
 * Data-model contract that emits an AirportListBean for a code through getTraffListByCode.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.bean.AirportListBean;

import io.reactivex.Observable;

public interface TrafficModel extends DataModel {
    Observable<AirportListBean> getTraffListByCode(String code);
}
