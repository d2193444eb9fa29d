/*
 * Data-model contract that emits a FlightProductResult for a FlightBean and a selected-date
 * string.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.result.FlightProductResult;

import io.reactivex.Observable;

public interface FlightProductModel2 extends DataModel {
    Observable<FlightProductResult> getProduct(FlightBean bean, String selDate);
}
