/*
 * Holds the food categories as bare strings, so each category is known only by its display name.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * Food categories of the restaurants at an airport, as display names.
 */
public class FoodTypeResult {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
