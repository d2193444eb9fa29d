/*
 * Model contract: getList takes user id, page and page size, all as strings, and emits a
 * PayCashCouponResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.PayCashCouponResult;

import io.reactivex.Observable;

public interface PayCashCouponModel2 extends DataModel {
    Observable<PayCashCouponResult> getList(String userId, String page, String pageSize);
}
