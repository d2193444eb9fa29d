/*
 * Holds a cash coupon choice as two strings: the use flag and the coupon id.
 */
package com.lantavo.entity;

public class CashFavora {
    public String useCashCoupon;
    public String cashid;

}
