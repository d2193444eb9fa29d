package com.lantavo.listener;

/**
 * Asked to refresh what depends on a page's data, e.g. the counts shown in its tabs.
 */
public interface RefreshListener {
    void onRefresh();
}
