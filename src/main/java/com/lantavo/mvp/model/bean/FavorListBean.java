/*
 * Holds a flash-sale discount as three strings, with no behaviour.
 */
package com.lantavo.mvp.model.bean;

/**
 * A discount offered in a flash sale: its label, the flash sale it belongs to and its value.
 */
public class FavorListBean {

    /**
     * flashId has only a getter, so no class method sets it and it is null unless written by
     * reflection.
     */
    private String flashId;
    private String label;
    private String value;

    public String getFlashId() {
        return flashId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
