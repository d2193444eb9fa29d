/*
 * getCashCouponFlash loads the offer by product code. getAmounts and cashCouponFlash both take the
 * same flashId, productCode and amount: the first fetches the amounts and the second places the
 * order, each with its own result type.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.CashCouponFlashResult;
import com.lantavo.mvp.model.result.GetAmountsResult;
import com.lantavo.mvp.model.result.OrderFlashSaleResult;
import io.reactivex.Observable;

/**
 * Model contract for a flash sale: the amounts, the offer and placing the order.
 */
public interface FlashSaleModelContract extends DataModel {
    Observable<GetAmountsResult> getAmounts(String flashId, String productCode, String amount);

    Observable<OrderFlashSaleResult> cashCouponFlash(String flashId, String productCode, String amount);

    Observable<CashCouponFlashResult> getCashCouponFlash(String productCode);
}
