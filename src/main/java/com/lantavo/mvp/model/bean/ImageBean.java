/*
 * Wraps a single picture URL as text with no behaviour; it is null until setUrl is called.
 */
package com.lantavo.mvp.model.bean;

/**
 * A picture shown in the big-image viewer.
 */
public class ImageBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
