/*
 * Holds a key and a value as text and implements Serializable, so it, and lists of it, can be
 * written by Java serialization.
 */
package com.lantavo.mvp.model.bean;

import java.io.Serializable;

/**
 * One line of a product's location description, e.g. key "Terminal", value "T2, gate 35".
 */
public class LocationInfoBean implements Serializable {

    /**
     * The fixed UID keeps serialized forms readable when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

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
