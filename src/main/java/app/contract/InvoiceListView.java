/*
 * View contract that receives either InvoiceListResult.ListBean entries or an empty-state call
 * with no data.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.InvoiceListResult;

import java.util.List;

public interface InvoiceListView extends BaseView {
    void showInvoiceList(List<InvoiceListResult.ListBean> content);
    void showInvoiceListEmpty();
}
