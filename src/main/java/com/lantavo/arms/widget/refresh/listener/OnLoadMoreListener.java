/*
 * One-method callback that receives the RefreshLayout whose load-more gesture fired, so a single
 * listener can serve and act on several layouts.
 */
package com.lantavo.arms.widget.refresh.listener;

import com.lantavo.arms.widget.refresh.api.RefreshLayout;

/** Told when the user pulls up at the end of the list to load the next page. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
