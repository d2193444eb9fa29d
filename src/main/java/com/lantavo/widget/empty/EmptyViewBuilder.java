package com.lantavo.widget.empty;

import android.content.Context;
import android.view.View;

/**
 * Builds the empty view shown when a list failed to load: tapping it retries.
 */
public class EmptyViewBuilder {

    private final Context context;

    public EmptyViewBuilder(Context context) {
        this.context = context;
    }

    public View buildWithRetry(View.OnClickListener retry) {
        return new EmptyView(context).withRetry(retry);
    }
}
