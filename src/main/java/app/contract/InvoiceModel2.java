/*
 * Model contract: getInvoiceList takes an int page and emits an InvoiceResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.InvoiceResult;

import io.reactivex.Observable;

public interface InvoiceModel2 extends DataModel {
    Observable<InvoiceResult> getInvoiceList(int page);
}
