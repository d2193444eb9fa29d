/*
 * Loads a page of invoices and hands it to the view with every item's selection reset, or shows an
 * empty state. The request uses the view's progress dialog only when asked, and hides loading on
 * completion.
 */
package com.lantavo.mvp.presenter;

import app.contract.InvoiceModel2;
import app.contract.InvoiceView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.InvoiceModel;
import com.lantavo.mvp.model.result.InvoiceResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class InvoicePresenter extends BasePresenter<InvoiceModel2, InvoiceView> {

    public InvoicePresenter(InvoiceView invoiceView) {
        super(invoiceView);
    }

    @Override
    public InvoiceModel2 createModel() {
        return new InvoiceModel();
    }

    public void loadInvoices(int curPage, boolean isNeed) {
        // The page number is passed as an int here, not converted to a string.
        model.getInvoiceList(curPage)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<InvoiceResult>(this.view.getActivity(),
                        isNeed ? view.getProgressDialog() : null) {

                    @Override
                    public void onNext(InvoiceResult invoiceResult) {
                        super.onNext(invoiceResult);
                        // A null or empty list shows the empty state, and the loop below is
                        // skipped.
                        if (invoiceResult.getList() == null || invoiceResult.getList().size() == 0) {
                            view.showInvoiceEmpty();
                        } else {
                            // Sets every invoice's select value to "0" before display, so the view
                            // always receives the list with that value on each item.
                            for (int i = 0; i < invoiceResult.getList().size(); i++) {
                                invoiceResult.getList().get(i).setSelect("0");
                            }
                            view.showInvoices(invoiceResult.getList());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Called after the superclass completion, whether the list was empty or
                        // not.
                        view.hideLoading();
                    }

                });
    }

}
