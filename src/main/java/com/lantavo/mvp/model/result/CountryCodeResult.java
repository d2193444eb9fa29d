/*
 * Wraps the country calling codes in one list; the list holds the order it is given in and the
 * class does not sort the entries itself.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.CountryCode;

import java.util.List;

/**
 * Country calling codes, ordered by the first letter of their names.
 */
public class CountryCodeResult {

    private List<CountryCode> list;

    public List<CountryCode> getList() {
        return list;
    }

    public void setList(List<CountryCode> list) {
        this.list = list;
    }
}
