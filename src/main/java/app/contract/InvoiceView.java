/*
 * View contract that receives either InvoiceResult.ListBean entries or an empty-state call with no
 * data.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.InvoiceResult;

import java.util.List;

public interface InvoiceView extends BaseView {
    void showInvoices(List<InvoiceResult.ListBean> content);

    void showInvoiceEmpty();
}
