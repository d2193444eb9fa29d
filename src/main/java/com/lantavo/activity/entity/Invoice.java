/*
 * Carries a customer's invoice request: whether one is wanted, the invoice title, the recipient's
 * name, phone and address, and the express and VAT flags. The flags are String codes rather than
 * booleans, and nothing here checks them, so callers must compare the strings exactly.
 */
package com.lantavo.activity.entity;

import java.io.Serializable;

/**
 * 发票相关的实体类
 */
public class Invoice implements Serializable {

	/**
	 * An explicit version, so the serialization stream id does not depend on the default computed
	 * from the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The default is null, which matches neither "Y" nor "N" until the setter runs.
	 */
	private String isneedinvoice;      //"Y"需要发票，"N"不需要发票

	private String invoicehead;        //发票抬头

	private String reciInvoName;       //收件人姓名

	private String reciInvoPhone;      //收件电话号

	private String reciInvoAddress;    //收件地址
	
	/**
	 * This flag uses "1"/"0", while isneedinvoice uses "Y"/"N", so the two codes must not be
	 * mixed.
	 */
	private String isNeedExpress;   //是否需要快递，“1”需要快递，“0”不需要快递
	
	private String isValueAddInvoice;  //是否是增值税，“1”是增值税，“0”不是增值税
	

	
	public String getIsneedinvoice() {
		return isneedinvoice;
	}
	public void setIsneedinvoice(String isneedinvoice) {
		this.isneedinvoice = isneedinvoice;
	}
	public String getInvoicehead() {
		return invoicehead;
	}
	public void setInvoicehead(String invoicehead) {
		this.invoicehead = invoicehead;
	}
	public String getReciInvoName() {
		return reciInvoName;
	}
	public void setReciInvoName(String reciInvoName) {
		this.reciInvoName = reciInvoName;
	}
	public String getReciInvoPhone() {
		return reciInvoPhone;
	}
	public void setReciInvoPhone(String reciInvoPhone) {
		this.reciInvoPhone = reciInvoPhone;
	}
	public String getReciInvoAddress() {
		return reciInvoAddress;
	}
	public void setReciInvoAddress(String reciInvoAddress) {
		this.reciInvoAddress = reciInvoAddress;
	}
	public String getIsNeedExpress() {
		return isNeedExpress;
	}
	public void setIsNeedExpress(String isNeedExpress) {
		this.isNeedExpress = isNeedExpress;
	}
	public String getIsValueAddInvoice() {
		return isValueAddInvoice;
	}
	public void setIsValueAddInvoice(String isValueAddInvoice) {
		this.isValueAddInvoice = isValueAddInvoice;
	}
	
	
	
	
}
