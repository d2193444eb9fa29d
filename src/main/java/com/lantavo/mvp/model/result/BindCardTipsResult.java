/*
 * Plain holder for the card-binding tips; the tips list keeps the order it was given in, and each
 * of the three values is null until set.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * Tips shown on the manual card-binding screen: a title, a subtitle and one line per tip.
 */
public class BindCardTipsResult {

    private String title;
    private String subTitle;
    private List<String> tips;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }
}
