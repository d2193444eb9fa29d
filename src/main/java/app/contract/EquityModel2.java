/*
 * Model contract: getEquity takes a product id and emits a PayEquityResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.PayEquityResult;

import io.reactivex.Observable;

public interface EquityModel2 extends DataModel {
    Observable<PayEquityResult> getEquity(String productId);
}
