/*
 * Backs the flash sale with three calls. getCashCouponFlash reads the sale for one product code,
 * and the other two calls work on a chosen flash, product and amount.
 */
package com.lantavo.mvp.model;

import app.contract.FlashSaleModelContract;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.CashCouponFlashResult;
import com.lantavo.mvp.model.result.GetAmountsResult;
import com.lantavo.mvp.model.result.OrderFlashSaleResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class FlashSaleModel extends BaseModel implements FlashSaleModelContract {

    /**
     * Sends flashId, productCode and amount and parses the reply as a GetAmountsResult.
     */
    @Override
    public Observable<GetAmountsResult> getAmounts(String flashId, String productCode, String amount) {
        return ApiClient.request("/VirtualCard-v5/cashCouponFlash/getAmounts")
                .param("flashId",flashId)
                .param("productCode",productCode)
                .param("amount",amount)
                .execute(GetAmountsResult.class);
    }

    /**
     * Sends exactly the same three keys as getAmounts to a different path and parses the reply as
     * an OrderFlashSaleResult, so both calls must be given matching values for the same sale.
     */
    @Override
    public Observable<OrderFlashSaleResult> cashCouponFlash(String flashId, String productCode, String amount) {
        return ApiClient.request("/VirtualCard-v5/cashCouponFlash/use")
                .param("flashId",flashId)
                .param("productCode",productCode)
                .param("amount",amount)
                .execute(OrderFlashSaleResult.class);
    }

    /**
     * Needs only productCode and returns a CashCouponFlashResult.
     */
    @Override
    public Observable<CashCouponFlashResult> getCashCouponFlash(String productCode) {
        return ApiClient.request("/VirtualCard-v7/cashCouponFlash/index")
                .param("productCode",productCode)
                .execute(CashCouponFlashResult.class);
    }

}
