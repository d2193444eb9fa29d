/*
 * Four strings with getters and setters. Colours are not parsed here, so a malformed value shows
 * up only where a view parses it.
 */
package com.lantavo.mvp.model.bean;

/**
 * A coloured label chip (a product's tag or business): its text and colours as "#RRGGBB".
 */
public class BusinessBean {

    private String font; // the text
    private String fontColor;
    private String bgColor;
    private String borderColor;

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

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

}
