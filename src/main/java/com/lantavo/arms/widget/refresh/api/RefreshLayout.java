/*
 * Control surface a screen uses on a pull-to-refresh layout: the listener and enable setters
 * return the layout for chaining, and each refresh or load that starts must be closed by its
 * finish call before another can begin.
 */
package com.lantavo.arms.widget.refresh.api;

import com.lantavo.arms.widget.refresh.listener.OnRefreshListener;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;

/**
 * A layout the user pulls down to refresh its list and up to load the next page; the screen
 * tells it when each has finished.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /**
     * One listener handles both refresh and load more.
     */
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Colours of the header: background and text, as colour resources. */
    RefreshLayout setPrimaryColorsId(int... colorIds);

    /** Starts a refresh as if the user had pulled; false when refresh is off or one runs. */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Ends loading and marks that there is nothing more to load. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Allows loading more again after finishLoadMoreWithNoMoreData. */
    RefreshLayout resetNoMoreData();
}
