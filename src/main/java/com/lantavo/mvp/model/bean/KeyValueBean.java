/*
 * Holds one key/value pair of strings with no behaviour and no validation, so either may be null.
 */
package com.lantavo.mvp.model.bean;

/**
 * A labelled value, e.g. one line of a product's purchase limits.
 */
public class KeyValueBean {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
