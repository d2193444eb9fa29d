/*
 * Describes the version check's answer: an int flag and a boolean about updating, the target
 * version and where to fetch it, and the title, size and what-is-new lines. Only title, size and
 * content have setters; the rest are read-only here.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The latest app version and whether this one should be updated.
 */
public class UpdateVersionResult {

    private int needUpdate; // 1 = an update is offered
    /**
     * Separate from needUpdate and typed boolean rather than int, so the two flags are read with
     * different tests.
     */
    private boolean forceUpdate;
    private String latestVersion;
    private String downloadUrl;
    private String title;
    private String size; // the download size as text, e.g. "25.3M"
    private List<String> content; // what is new, one line each

    public int getNeedUpdate() {
        return needUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

}
