/*
 * Model contract keyed by invoice id: getInvoiceList emits an InvoiceListResult, and
 * invoiceSendEmail emits an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.InvoiceListResult;

import io.reactivex.Observable;

public interface InvoiceListModel2 extends DataModel {
    Observable<InvoiceListResult> getInvoiceList(String invoiceId);
    Observable<Object> invoiceSendEmail(String invoiceId);
}
