/*
 * Fetches one page of the invoice list as an InvoiceResult Observable.
 */
package com.lantavo.mvp.model;

import app.contract.InvoiceModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.InvoiceResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class InvoiceModel extends BaseModel
        implements InvoiceModel2 {

    /**
     * Converts the int page to text by string concatenation, so 3 becomes "3".
     */
    @Override
    public Observable<InvoiceResult> getInvoiceList(int page) {
        return ApiClient.request("/VirtualCard-v6/invoice/list")
                .param("page", page + "")
                .execute(InvoiceResult.class);
    }

}
