/*
 * Holds one page of invoice records as a list of ListBean entries. Each entry carries display
 * texts for the invoice head, tax id, amount, date and email, with id naming the record.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * One page of issued invoice records.
 */
public class InvoiceListResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One invoice record; id is the record id used to send it by email again.
     */
    public static class ListBean {

        private String id;
        /**
         * invoiceHead, taxId and createDate have getters only, so they read null unless filled by
         * reflection.
         */
        private String invoiceHead;
        private String taxId;
        private String amountDesc;
        private String createDate;
        /**
         * Has a setter, like id and amountDesc, so the address can be changed in place on this
         * object.
         */
        private String email;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInvoiceHead() {
            return invoiceHead;
        }

        public String getTaxId() {
            return taxId;
        }

        public String getAmountDesc() {
            return amountDesc;
        }

        public void setAmountDesc(String amountDesc) {
            this.amountDesc = amountDesc;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
