/*
 * Turns a pager's scroll callbacks into per-index events for a tab indicator: selection flags and
 * enter/leave progress values. The caller sets the count with reset, passes scroll state through
 * setScrollState, and forwards onPageScrolled and onPageSelected; results go to one
 * PositionListener. selectedMap remembers which flag each index last received, and percentMap its
 * last progress, so settled values are not sent again. onDeselected is sent for currentIndex and
 * onSelected for every other index.
 */
package app.indicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class PositionNavigator {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    private int count;
    private int currentIndex;
    private int lastIndex;
    //state
    private int scrollState;
    private float lastPosition;

    private boolean followTouch;

    private PositionListener listener;
    private SparseBooleanArray selectedMap = new SparseBooleanArray();
    /**
     * Enter progress stores percent and leave progress stores 1 - percent; indices never
     * dispatched read as 0.
     */
    private SparseArray<Float> percentMap = new SparseArray<>();

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getScrollState() {
        return scrollState;
    }

    public int getCount() {
        return count;
    }

    public void setScrollState(int state) {
        scrollState = state;
    }

    public void onPageScrolled(int position, float offset, int offsetPx) {
        float totalPosition = position + offset;
        boolean leftToRight =
                lastPosition <= totalPosition;

        if (scrollState != SCROLL_STATE_IDLE) {
            if (totalPosition == lastPosition)
                return;

            boolean adjacentPage = false;
            // At offset 0 while moving forward the pager has arrived at position, so stepping back
            // one treats it as the end of the move from the previous page. Example: lastPosition
            // 2.8, position 3, offset 0 gives position 2, then enter(2, 1) and leave(3, 1).
            if (offset == 0 && leftToRight) {
                position = position - 1;
            } else {
                adjacentPage = true;
            }

            // Every index outside the pair being scrolled is pushed once to a full enter progress
            // of 1.
            for (int i = 0; i < count; i++) {
                if (i != position && i != position + 1) {
                    if (percentMap.get(i, 0f) != 1f)
                        dispatchEnterProgress(i, 1f, leftToRight, true);
                }
            }

            if (adjacentPage) {
                // Example at position 2, offset 0.3: forward gives index 2 enter 0.3 and index 3
                // leave 0.3; backward gives index 3 enter 0.7 and index 2 leave 0.7.
                if (leftToRight) {
                    dispatchEnterProgress(position, offset, true, false);
                    dispatchLeaveProgress(position + 1, offset, true, false);
                } else {
                    dispatchEnterProgress(position + 1, 1 - offset, false, false);
                    dispatchLeaveProgress(position, 1 - offset, false, false);
                }
            } else {
                dispatchEnterProgress(position, 1 - offset, true, false);
                dispatchLeaveProgress(position + 1, 1 - offset, true, false);
            }
        } else {
            // Idle: all other indices get onSelected and enter progress 1 if not already there,
            // then currentIndex gets leave progress 1 and onDeselected.
            for (int i = 0; i < count; i++) {
                if (i != currentIndex) {
                    if (!selectedMap.get(i))
                        dispatchSelected(i);
                    if (percentMap.get(i, 0f) != 1f)
                        dispatchEnterProgress(i, 1f, false, true);
                }
            }
            dispatchLeaveProgress(currentIndex, 1f, false, true);
            dispatchDeselected(currentIndex);
        }

        lastPosition = totalPosition;
    }

    public void onPageSelected(int position) {
        // lastIndex keeps the previous page so dispatchEnterProgress still lets its progress
        // through.
        lastIndex = currentIndex;
        currentIndex = position;
        dispatchDeselected(currentIndex);
        for (int i = 0; i < count; i++) {
            if (i != currentIndex && !selectedMap.get(i)) {
                dispatchSelected(i);
            }
        }
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    private void dispatchSelected(int index) {
        if (listener != null)
            listener.onSelected(index, count);
        selectedMap.put(index, true);
    }

    private void dispatchDeselected(int index) {
        if (listener != null)
            listener.onDeselected(index, count);
        selectedMap.put(index, false);
    }

    private void dispatchEnterProgress(int index, float percent,
                                       boolean leftToRight, boolean debug) {
        // Dispatches only when following touch, for the previous page, while dragging, for a
        // neighbour of currentIndex not yet at 1, or when the last argument forces it.
        if (followTouch ||
                index == lastIndex ||
                scrollState == SCROLL_STATE_DRAGGING ||
                ((index == currentIndex - 1 || index == currentIndex + 1)
                        && percentMap.get(index, 0f) != 1f) ||
                debug) {
            if (listener != null)
                listener.onEnterProgress(index, count, percent, leftToRight);
            percentMap.put(index, percent);
        }
    }

    private void dispatchLeaveProgress(int index, float percent,
                                       boolean leftToRight, boolean debug) {
        if (followTouch ||
                index == currentIndex ||
                scrollState == SCROLL_STATE_DRAGGING ||
                debug) {
            if (listener != null)
                listener.onLeaveProgress(index, count, percent, leftToRight);
            percentMap.put(index, 1 - percent);
        }
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public interface PositionListener {
        void onSelected(int index, int totalCount);
        void onEnterProgress(int index, int totalCount, float percent, boolean leftToRight);
        void onLeaveProgress(int index, int totalCount, float percent, boolean leftToRight);
        void onDeselected(int index, int totalCount);
    }

    public void reset(int totalCount){
        // Clears both maps so later callbacks resend every state for the new count; currentIndex
        // and lastPosition are kept.
        count = totalCount;
        selectedMap.clear();
        percentMap.clear();
    }

}
