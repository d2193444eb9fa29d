/* Stand-in for SwipeListView by 47 Degrees (not served by Maven Central): only the members this app calls. */
package com.fortysevendeg.swipelistview;

/**
 * Callbacks of a SwipeListView. Positions are ListView positions (header rows counted).
 * onChangeSwipeMode answers the swipe mode for a row (-1 = the list's own, 0 = none, 1 = both
 * directions, 2 = right only, 3 = left only).
 */
public interface SwipeListViewListener {
    void onOpened(int position, boolean toRight);

    void onClosed(int position, boolean fromRight);

    void onListChanged();

    void onMove(int position, float x);

    void onStartOpen(int position, int action, boolean right);

    void onStartClose(int position, boolean right);

    void onClickFrontView(int position);

    void onClickBackView(int position);

    /**
     * This stub's SwipeListView never calls onDismiss or the choice callbacks; the library calls
     * them in dismiss and choice modes.
     */
    void onDismiss(int[] reverseSortedPositions);

    int onChangeSwipeMode(int position);

    void onChoiceChanged(int position, boolean selected);

    void onChoiceStarted();

    void onChoiceEnded();

    void onFirstListItem();

    void onLastListItem();
}
