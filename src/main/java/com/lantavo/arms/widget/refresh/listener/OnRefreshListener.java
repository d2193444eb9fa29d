/*
 * One-method callback handed the RefreshLayout whose pull-down refresh fired, so one listener can
 * tell several layouts apart.
 */
package com.lantavo.arms.widget.refresh.listener;

import com.lantavo.arms.widget.refresh.api.RefreshLayout;

/** Told when the user pulls the list down to refresh it. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
