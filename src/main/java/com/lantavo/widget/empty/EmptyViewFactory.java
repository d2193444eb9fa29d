package com.lantavo.widget.empty;

import android.content.Context;
import android.view.View;

/**
 * Makes the empty view shown when a list failed to load: tapping it retries.
 */
public class EmptyViewFactory {

    private final Context context;

    public EmptyViewFactory(Context context) {
        this.context = context;
    }

    public View createView(View.OnClickListener retry) {
        return new EmptyView(context).withRetry(retry);
    }
}
