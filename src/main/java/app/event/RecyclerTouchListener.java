/*
 * Turns raw touch events on a RecyclerView into item click and long-click callbacks on the touched
 * row's ViewHolder. Every event is fed to a gesture detector. A single tap or a long press is
 * mapped back to the child view under the touch point. Touches are never intercepted, so scrolling
 * and the child views' own handling keep working.
 */
package app.event;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The tap coordinates are resolved to a row, and taps on empty space are ignored.
            View child = RecyclerTouchListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder holder = RecyclerTouchListener.this.recyclerView.getChildViewHolder(child);
                RecyclerTouchListener.this.onItemClick(holder);
            }
            // The click fires on tap-up without waiting for double-tap confirmation.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = RecyclerTouchListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder holder = RecyclerTouchListener.this.recyclerView.getChildViewHolder(child);
                RecyclerTouchListener.this.onItemLongClick(holder);
            }
        }
    }

    public abstract void onItemClick(RecyclerView.ViewHolder holder);

    public abstract void onItemLongClick(RecyclerView.ViewHolder holder);

    public RecyclerTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The detector's listener calls back into this instance, so subclasses supply the click
        // handling.
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false leaves the gesture to the RecyclerView while the detector still sees
        // every event.
        this.gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
