/*
 * Lays out exactly like LinearLayoutManager, except that an IndexOutOfBoundsException from a
 * layout pass is caught and logged instead of crashing.
 */
package com.lantavo.widget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that survives a layout pass racing a data change: when the adapter
 * was replaced under a running refresh, RecyclerView throws IndexOutOfBoundsException
 * ("Inconsistency detected"); the pass is dropped and the next one lays out the new data.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only that exception is caught; any other failure still propagates. Nothing here
            // requests another layout.
            Log.w("MyLinearLayoutManager", "layout skipped: " + e.getMessage());
        }
    }
}
