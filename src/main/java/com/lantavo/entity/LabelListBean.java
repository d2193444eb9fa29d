/*
 * Plain serializable pair of strings with getters and setters; nothing here checks that
 * label_color holds a valid colour.
 */
package com.lantavo.entity;

import java.io.Serializable;

/**
 * One tag shown by LabelView: its text and its colour, a hex string with or without the leading "#".
 */
public class LabelListBean implements Serializable {
    private String label_name;
    private String label_color;

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public String getLabel_color() {
        return label_color;
    }

    public void setLabel_color(String label_color) {
        this.label_color = label_color;
    }
}
