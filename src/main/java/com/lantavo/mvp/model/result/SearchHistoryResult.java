/*
 * Exposes the keyword list through a getter only, so a new instance returns null from
 * getLatestItem.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The user's latest search keywords, newest first.
 */
public class SearchHistoryResult {

    private List<String> latestItem;

    public List<String> getLatestItem() {
        return latestItem;
    }

}
