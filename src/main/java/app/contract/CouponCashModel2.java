/*
 * Data-model contract that emits a CouponCashResult for the given nextPage and type strings, both
 * passed as text.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.CouponCashResult;

import io.reactivex.Observable;

public interface CouponCashModel2 extends DataModel {
    Observable<CouponCashResult> getList(String nextPage, String type);
}
