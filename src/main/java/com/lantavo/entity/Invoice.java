/*
 * Holds invoice request details: need, header, express and value-added flags, and recipient name,
 * address and phone, each a String read and written through a plain accessor with no checks.
 */
package com.lantavo.entity;

import java.io.Serializable;

/**
 * 发票 model
 */
public class Invoice implements Serializable {

    /**
     * Declared explicitly, so adding a field keeps earlier serialized copies readable; changing
     * this value makes them fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The is-prefixed fields are Strings, not booleans, so their getters are getIs… rather than
     * is…, and tests on them need equals.
     */
    private String isneedinvoice;
    private String invoicehead;
    private String isNeedExpress;
    private String isValueAddInvoice;
    private String reciInvoAddress;
    private String reciInvoName;
    private String reciInvoPhone;

    public String getInvoicehead() {
        return invoicehead;
    }

    public String getIsNeedExpress() {
        return isNeedExpress;
    }

    public String getIsValueAddInvoice() {
        return isValueAddInvoice;
    }

    public String getIsneedinvoice() {
        return isneedinvoice;
    }

    public String getReciInvoAddress() {
        return reciInvoAddress;
    }

    public String getReciInvoName() {
        return reciInvoName;
    }

    public String getReciInvoPhone() {
        return reciInvoPhone;
    }

    public void setInvoicehead(String invoicehead) {
        this.invoicehead = invoicehead;
    }

    public void setIsNeedExpress(String isNeedExpress) {
        this.isNeedExpress = isNeedExpress;
    }

    public void setIsValueAddInvoice(String isValueAddInvoice) {
        this.isValueAddInvoice = isValueAddInvoice;
    }

    public void setIsneedinvoice(String isneedinvoice) {
        this.isneedinvoice = isneedinvoice;
    }

    public void setReciInvoAddress(String reciInvoAddress) {
        this.reciInvoAddress = reciInvoAddress;
    }

    public void setReciInvoName(String reciInvoName) {
        this.reciInvoName = reciInvoName;
    }

    /**
     * Stores the phone text as given, with no format check.
     */
    public void setReciInvoPhone(String reciInvoPhone) {
        this.reciInvoPhone = reciInvoPhone;
    }
}
