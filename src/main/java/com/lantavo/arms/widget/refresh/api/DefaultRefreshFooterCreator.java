/*
 * Factory that SmartRefreshLayout calls for each layout without a footer; it receives the layout
 * it builds for.
 */
package com.lantavo.arms.widget.refresh.api;

import android.content.Context;

/** Makes the footer of every refresh layout that has none of its own. */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
