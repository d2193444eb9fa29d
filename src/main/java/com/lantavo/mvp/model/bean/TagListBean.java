/*
 * Holds just a tag's display name, stored and returned as given with no checks.
 */
package com.lantavo.mvp.model.bean;

/**
 * A tag of a product, e.g. "Wi-Fi" or "Shower".
 */
public class TagListBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
