/*
 * Model contract: invoiceSave takes five strings, including orderIds, title and email, and emits
 * an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface InvoiceSaveModel2 extends DataModel {
    Observable<Object> invoiceSave(String orderIds, String title, String taxNumber, String email, String type);
}
