/*
 * Model contract: cancelPay takes an order id and emits an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface CancelPayModel extends DataModel {
    Observable<Object> cancelPay(String orderId);
}
