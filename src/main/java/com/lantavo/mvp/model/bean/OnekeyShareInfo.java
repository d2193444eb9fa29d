/*
 * Gathers everything one share needs as strings, plus an optional Bitmap. The setters only store
 * values, so a caller fills the fields it needs and passes the object on.
 */
package com.lantavo.mvp.model.bean;

import android.graphics.Bitmap;

/**
 * What is shared to one platform: title, text, link and picture (by URL or as a bitmap), the
 * mini-program path, and what the share callback reports (shareId, callBackParam).
 */
public class OnekeyShareInfo {

    private String title;
    private String content;
    private String url;
    private String imgUrl;
    /**
     * path is kept apart from url, and nothing in the class derives one from the other.
     */
    private String path;
    /**
     * shareId and callBackParam are only stored and returned; the class never reads them itself.
     */
    private String shareId;
    private String callBackParam;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getCallBackParam() {
        return callBackParam;
    }

    public void setCallBackParam(String callBackParam) {
        this.callBackParam = callBackParam;
    }

    /** A picture made on the device; not part of any JSON. */
    private transient Bitmap bitmap;

    /**
     * Returns null unless setBitmap was called on this instance; the transient field holds the
     * reference only in memory.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Stores the reference without copying the bitmap, so recycling that Bitmap elsewhere affects
     * this object too.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
