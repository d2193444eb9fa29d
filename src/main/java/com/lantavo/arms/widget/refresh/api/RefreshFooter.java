/*
 * Footer contract: the layout places the returned view and drives onStateChanged with the codes 0
 * to 4.
 */
package com.lantavo.arms.widget.refresh.api;

import android.view.View;

/** The view shown below the content while pulling up and loading more. */
public interface RefreshFooter {

    View getView();

    /** Shows the state: 0 pulling, 1 release to load, 2 loading, 3 done, 4 nothing more. */
    void onStateChanged(int state);
}
