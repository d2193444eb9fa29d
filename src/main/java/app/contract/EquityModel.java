/*
 * Data-model contract whose two calls take a type string and emit untyped Objects.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface EquityModel extends DataModel {
    Observable<Object> getMyEquity(String type, int pager);
    Observable<Object> getEquity(String type);
}
