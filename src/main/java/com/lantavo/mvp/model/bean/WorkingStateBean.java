/*
 * Holds a product's open-or-closed label with its colour strings and a notice. Colours stay as
 * text, so whoever draws them must parse them.
 */
package com.lantavo.mvp.model.bean;

/**
 * Whether a product is open now: the state text with its colours ("#RRGGBB"), and a notice
 * shown on the detail page.
 */
public class WorkingStateBean {

    private String font;
    /**
     * A "#RRGGBB" string that the class stores without checking its format.
     */
    private String fontColor;
    private String bgColor;
    private String noticeTips;

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getNoticeTips() {
        return noticeTips;
    }

}
