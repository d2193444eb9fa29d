/*
 * Model contract: getPayList emits a PayTypeResult for an order id and order type, while
 * getPayPassword and toPay emit untyped Objects.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.PayTypeResult;

import io.reactivex.Observable;

public interface PayModel2 extends DataModel {
    Observable<PayTypeResult> getPayList(String orderId, String orderType);
    Observable<Object> getPayPassword();
    Observable<Object> toPay(String orderId, String payType, String password);
}
