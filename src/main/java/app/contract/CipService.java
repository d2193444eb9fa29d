/*
 * getListCip narrows the services to one airport code, while getTrafficsiteListCip takes no
 * argument and returns the airports on offer.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.bean.AirportListBean;
import com.lantavo.mvp.model.result.CIPResult;
import io.reactivex.Observable;

/**
 * Model contract for CIP services at an airport and the list of airports that offer them.
 */
public interface CipService extends DataModel {
    Observable<CIPResult> getListCip(String airportCode);

    Observable<AirportListBean> getTrafficsiteListCip();
}
