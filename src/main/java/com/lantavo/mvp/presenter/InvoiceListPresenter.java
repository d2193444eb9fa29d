/*
 * Loads pages of invoices and submits an email address for invoices, both through the model with a
 * ProgressSubscriber on the view's activity. A page result shows either the list or an empty
 * state, and loading is hidden on completion.
 */
package com.lantavo.mvp.presenter;

import app.contract.InvoiceListModel2;
import app.contract.InvoiceListView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.InvoiceListModel;
import com.lantavo.mvp.model.result.InvoiceListResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class InvoiceListPresenter extends BasePresenter<InvoiceListModel2, InvoiceListView> {

    public InvoiceListPresenter(InvoiceListView invoiceListView) {
        super(invoiceListView);
    }

    @Override
    public InvoiceListModel2 createModel() {
        return new InvoiceListModel();
    }

    /**
     * The page number is sent as a string, so page 3 becomes "3". The view's progress dialog is
     * passed only when isNeed is true, otherwise null.
     */
    public void loadInvoiceList(int curPage, boolean isNeed) {
        model.getInvoiceList(curPage + "")
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<InvoiceListResult>(this.view.getActivity(),
                        isNeed ? view.getProgressDialog() : null) {

                    @Override
                    public void onNext(InvoiceListResult invoiceListResult) {
                        super.onNext(invoiceListResult);
                        // A non-empty list goes to showInvoiceList; a null or empty list calls
                        // showInvoiceListEmpty instead.
                        if (invoiceListResult.getList() != null && invoiceListResult.getList().size() > 0) {
                            view.showInvoiceList(invoiceListResult.getList());
                        } else {
                            view.showInvoiceListEmpty();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs after the superclass completion so the view can stop its own
                        // loading indicator.
                        view.hideLoading();
                    }

                });
    }

    /**
     * 提交邮件地址
     */
    public void sendInvoiceEmail(String email) {
        // On success onNext only delegates to super, so the view gets no extra callback.
        model.invoiceSendEmail(email)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(this.view.getActivity(), view.getProgressDialog()) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                    }

                });
    }
}
