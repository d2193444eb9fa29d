package com.lantavo.mvp.contract;

import com.lantavo.arms.mvp.BaseView;

/**
 * Contract of the company and personal invoice forms.
 */
public interface InvoiceSaveContract {

    interface View extends BaseView {
        /**
         * The invoice was saved; the form closes and the invoice list is shown.
         */
        void onInvoiceSaved();

        void hideLoading();
    }
}
