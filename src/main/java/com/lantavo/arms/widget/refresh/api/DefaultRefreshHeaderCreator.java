/*
 * Factory that SmartRefreshLayout calls for each layout without a header; it receives the layout
 * it builds for.
 */
package com.lantavo.arms.widget.refresh.api;

import android.content.Context;

/** Makes the header of every refresh layout that has none of its own. */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
