/*
 * Holds the three texts of the cancel-account screen as strings and returns them unchanged; info2
 * has only a getter.
 */
package com.lantavo.mvp.model.result;

/**
 * Texts of the account cancellation screen: info is the HTML shown on the page, info2 the HTML
 * of the agreement dialog, tips the text of the agreement check box.
 */
public class CancelAccountInfoResult {

    private String info;
    /**
     * Kept as raw HTML text; nothing here parses it.
     */
    private String info2;
    private String tips;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo2() {
        return info2;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
