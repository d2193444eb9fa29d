/*
 * Saves invoice details through the model and tells the view to show its no-data state once the
 * save succeeds. The request runs with the view's progress dialog.
 */
package com.lantavo.mvp.presenter;

import app.contract.InvoiceSaveModel2;
import app.contract.NoDataView2;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.InvoiceSaveModel;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class InvoiceSavePresenter extends BasePresenter<InvoiceSaveModel2, NoDataView2> {

    public InvoiceSavePresenter(NoDataView2 noDataView) {
        super(noDataView);
    }

    @Override
    public InvoiceSaveModel2 createModel() {
        return new InvoiceSaveModel();
    }

    /**
     * 发票信息保存
     */
    public void saveInvoice(String title, String code, String address, String phone, String bank) {
        // The five values are forwarded in the same order: title, code, address, phone, bank. The
        // response body is ignored; only success triggers showNoData.
        model.invoiceSave(title, code, address, phone, bank)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(this.view.getActivity(), view.getProgressDialog()) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.showNoData();
                    }

                });
    }
}
