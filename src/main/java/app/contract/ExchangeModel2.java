/*
 * Model contract: equityExchange takes an id and emits an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface ExchangeModel2 extends DataModel {
    Observable<Object> equityExchange(String id);
}
