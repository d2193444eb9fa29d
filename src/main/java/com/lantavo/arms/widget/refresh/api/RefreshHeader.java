/*
 * Header contract: the layout places the returned view and drives onStateChanged with the codes 0
 * to 3.
 */
package com.lantavo.arms.widget.refresh.api;

import android.view.View;

/** The view shown above the content while pulling down and refreshing. */
public interface RefreshHeader {

    View getView();

    /** Shows the state: 0 pulling, 1 release to refresh, 2 refreshing, 3 done. */
    void onStateChanged(int state);
}
