/*
 * Holds one read-only String count with no setter, null unless assigned.
 */
package com.lantavo.mvp.model.result;

/**
 * Order counts for the order list tabs: the number of unpaid orders, as text.
 */
public class UserNumResult {

    private String unPayNum;

    public String getUnPayNum() {
        return unPayNum;
    }

}
