/*
 * Submits an invoice request for one or more orders in a single call.
 */
package com.lantavo.mvp.model;

import app.contract.InvoiceSaveModel2;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class InvoiceSaveModel extends BaseModel
implements InvoiceSaveModel2{

    /**
     * All five fields are sent as given, each under its own name. orderNos is a single string, so
     * several order numbers must already be joined before this call.
     */
    @Override
    public Observable<Object> invoiceSave(String type, String orderNos, String invoiceHead, String email, String taxId) {
        return ApiClient.request("/VirtualCard-v6/invoice/save")
                .param("type",type)
                .param("orderNos",orderNos)
                .param("invoiceHead",invoiceHead)
                .param("email",email)
                .param("taxId",taxId)
                .execute(Object.class);
    }
}
