/*
 * Model contract with two String-emitting Observables: getCost takes a VvipOrderParams, and
 * getCarsByAddress takes address, city, startLng and endLng.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.params.VvipOrderParams;

import io.reactivex.Observable;

public interface VvipModel extends DataModel {
    Observable<String> getCost(VvipOrderParams params);

    Observable<String> getCarsByAddress(String address, String city, String startLng, String endLng);
}
