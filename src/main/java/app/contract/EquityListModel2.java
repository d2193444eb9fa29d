/*
 * Model contract: getEquity takes page and type, both as strings, and emits an EquityListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.EquityListResult;

import io.reactivex.Observable;

public interface EquityListModel2 extends DataModel {
    Observable<EquityListResult> getEquity(String page, String type);
}
