/*
 * Holds three strings for a lounge badge, with no parsing.
 */
package com.lantavo.mvp.model.bean;

/**
 * A badge on a lounge (e.g. "new"): the icons for the list and the detail page and the border
 * colour of the list row.
 */
public class LoungeLableTagBean {

    /**
     * listIcon and detailIcon have only getters, so no class method assigns them.
     */
    private String listIcon;
    private String detailIcon;
    /**
     * borderColor is raw text, so turning it into a colour is left to the caller, and parsing
     * fails on null or malformed text.
     */
    private String borderColor;

    public String getListIcon() {
        return listIcon;
    }

    public String getDetailIcon() {
        return detailIcon;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

}
