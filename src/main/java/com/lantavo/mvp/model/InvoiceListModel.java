/*
 * Lists past invoice records page by page and asks the server to email one record, each as an
 * Observable.
 */
package com.lantavo.mvp.model;

import app.contract.InvoiceListModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.InvoiceListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class InvoiceListModel extends BaseModel implements InvoiceListModel2 {
    /**
     * The page arrives as a string and is passed on unchanged, unlike InvoiceModel, which converts
     * an int.
     */
    @Override
    public Observable<InvoiceListResult> getInvoiceList(String page) {
        return ApiClient.request("/VirtualCard-v6/invoice/recordList")
                .param("page",page)
                .execute(InvoiceListResult.class);
    }

    @Override
    public Observable<Object> invoiceSendEmail(String invoiceRecordId) {
        return ApiClient.request("/VirtualCard-v6/invoice/sendEmail")
                .param("invoiceRecordId",invoiceRecordId)
                .execute(Object.class);
    }
}
