/* Stand-in for SwipeListView by 47 Degrees (not served by Maven Central): only the members this app calls. */
package com.fortysevendeg.swipelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ListView whose rows can be swiped sideways to reveal a back view under a front view. A row's
 * front and back views are those named by the swipeFrontView / swipeBackView attributes of the
 * list; without them, a row that is a ViewGroup of two or more children uses its last child as
 * the front and its first child as the back. An opened front leaves offsetLeft (or offsetRight)
 * pixels of itself in view. Moving the list, or a change of its data, closes the opened rows;
 * tapping an opened front closes it, tapping a closed one reports onClickFrontView.
 */
public class SwipeListView extends ListView {

    private static final int SWIPE_MODE_DEFAULT = -1;
    private static final int SWIPE_MODE_NONE = 0;
    private static final int SWIPE_MODE_BOTH = 1;
    private static final int SWIPE_MODE_RIGHT = 2;
    private static final int SWIPE_MODE_LEFT = 3;
    private static final int SWIPE_ACTION_REVEAL = 0;

    private SwipeListViewListener listener;
    private int frontViewId;
    private int backViewId;
    private int swipeMode = SWIPE_MODE_BOTH;
    private float offsetLeft;
    private float offsetRight;
    private final int touchSlop;
    private final long animationTime;

    /** Opened positions, each with whether it was opened by a swipe to the right. */
    private final Map<Integer, Boolean> opened = new HashMap<>();
    /** Front views whose slide is running. */
    private final Set<View> animatingFronts = new HashSet<>();

    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View frontView;
    private int rowMode;
    private boolean swiping;
    private boolean firstItemReported;
    private boolean lastItemReported;

    private ListAdapter observedAdapter;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems();
            if (listener != null) {
                listener.onListChanged();
            }
        }

        @Override
        public void onInvalidated() {
            resetItems();
        }
    };

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        if (attrs != null) {
            // Only these three attributes are read here. The library also reads swipeOffsetLeft,
            // swipeOffsetRight, swipeAnimationTime, swipeActionLeft, swipeActionRight and others
            // from XML, so in this stub offsetRight stays 0 and the slide always takes the
            // platform's short animation time.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("swipeFrontView".equals(name)) {
                    frontViewId = attrs.getAttributeResourceValue(i, 0);
                } else if ("swipeBackView".equals(name)) {
                    backViewId = attrs.getAttributeResourceValue(i, 0);
                } else if ("swipeMode".equals(name)) {
                    swipeMode = attrs.getAttributeIntValue(i, SWIPE_MODE_BOTH);
                }
            }
        }
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                View front = findFrontView(view);
                if (front != null) {
                    front.animate().cancel();
                    front.setTranslationX(0);
                }
            }
        });
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    closeOpenedItems();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                reportEdges(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        this.listener = listener;
    }

    /** Pixels of the front view left showing when a row is opened by a swipe to the left. */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    /** Closes every opened row (with animation for those on screen). */
    public void closeOpenedItems() {
        if (opened.isEmpty()) {
            return;
        }
        Map<Integer, Boolean> toClose = new HashMap<>(opened);
        opened.clear();
        for (Map.Entry<Integer, Boolean> e : toClose.entrySet()) {
            int position = e.getKey();
            View row = getChildAt(position - getFirstVisiblePosition());
            View front = row == null ? null : findFrontView(row);
            if (listener != null) {
                listener.onStartClose(position, e.getValue());
            }
            if (front != null) {
                animateFront(front, position, 0f, false, e.getValue());
            } else if (listener != null) {
                listener.onClosed(position, e.getValue());
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        resetItems();
    }

    /** Rows bound again by a layout show their opened or closed state. */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            int position = first + i;
            if (swiping && position == downPosition) {
                continue;
            }
            View row = getChildAt(i);
            View front = isSwipeRow(position) ? findFrontView(row) : null;
            if (front == null || animatingFronts.contains(front)) {
                continue;
            }
            Boolean toRight = opened.get(position);
            front.setTranslationX(toRight == null ? 0f : (toRight ? 1 : -1) * openDistance(front, toRight));
        }
    }

    private void resetItems() {
        opened.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View front = findFrontView(getChildAt(i));
            if (front != null) {
                front.animate().cancel();
                front.setTranslationX(0);
            }
        }
    }

    private void reportEdges(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener == null || totalItemCount == 0) {
            return;
        }
        boolean atFirst = firstVisibleItem == 0;
        boolean atLast = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atFirst && !firstItemReported) {
            listener.onFirstListItem();
        }
        if (atLast && !lastItemReported) {
            listener.onLastListItem();
        }
        firstItemReported = atFirst;
        lastItemReported = atLast;
    }

    /**
     * Without a swipeFrontView id, this stub falls back to the row's last child. The library
     * instead looks up ids named swipelist_frontview and swipelist_backview, and throws when
     * neither kind of id is found.
     */
    private View findFrontView(View row) {
        if (frontViewId != 0) {
            return row.findViewById(frontViewId);
        }
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() >= 2) {
            ViewGroup group = (ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1);
        }
        return null;
    }

    private View findBackView(View row) {
        if (backViewId != 0) {
            return row.findViewById(backViewId);
        }
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() >= 2) {
            return ((ViewGroup) row).getChildAt(0);
        }
        return null;
    }

    private boolean isSwipeRow(int position) {
        return position != INVALID_POSITION && position >= getHeaderViewsCount()
                && position < getCount() - getFooterViewsCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                prepareRow(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && startSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return swiping || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startSwipe(ev);
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float translation = clamp(baseTranslation() + ev.getX() - downX);
                frontView.setTranslationX(translation);
                if (listener != null) {
                    listener.onMove(downPosition, translation);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishSwipe(ev.getActionMasked() == MotionEvent.ACTION_UP);
                break;
            default:
                break;
        }
        return true;
    }

    /** Remembers the touched row and wires its front and back views for taps. */
    private void prepareRow(MotionEvent ev) {
        swiping = false;
        frontView = null;
        downX = ev.getX();
        downY = ev.getY();
        downPosition = pointToPosition((int) downX, (int) downY);
        if (!isSwipeRow(downPosition)) {
            return;
        }
        View row = getChildAt(downPosition - getFirstVisiblePosition());
        if (row == null) {
            return;
        }
        frontView = findFrontView(row);
        if (frontView == null) {
            return;
        }
        rowMode = swipeMode;
        if (listener != null) {
            int mode = listener.onChangeSwipeMode(downPosition);
            if (mode != SWIPE_MODE_DEFAULT) {
                rowMode = mode;
            }
        }
        final int position = downPosition;
        frontView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean toRight = opened.remove(position);
                if (toRight != null) {
                    if (listener != null) {
                        listener.onStartClose(position, toRight);
                    }
                    animateFront(v, position, 0f, false, toRight);
                } else if (listener != null) {
                    listener.onClickFrontView(position);
                }
            }
        });
        View back = findBackView(row);
        if (back != null) {
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickBackView(position);
                    }
                }
            });
        }
    }

    /** Starts a swipe once the finger has moved sideways past the touch slop. */
    private boolean startSwipe(MotionEvent ev) {
        if (frontView == null || rowMode == SWIPE_MODE_NONE) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        Boolean openedToRight = opened.get(downPosition);
        boolean right = dx > 0;
        if (openedToRight == null) {
            if ((right && rowMode == SWIPE_MODE_LEFT) || (!right && rowMode == SWIPE_MODE_RIGHT)) {
                return false;
            }
            if (listener != null) {
                // The action is always reveal here. The library can report dismiss or choice, as
                // set by swipeActionLeft and swipeActionRight, and this stub never dismisses or
                // checks rows.
                listener.onStartOpen(downPosition, SWIPE_ACTION_REVEAL, right);
            }
        } else if (listener != null) {
            listener.onStartClose(downPosition, openedToRight);
        }
        swiping = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        // The rows stop tracking this touch; the list moves the front from now on.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        setPressed(false);
        frontView.setPressed(false);
        return true;
    }

    private float baseTranslation() {
        Boolean openedToRight = opened.get(downPosition);
        if (openedToRight == null) {
            return 0f;
        }
        return openedToRight ? openDistance(true) : -openDistance(false);
    }

    private float openDistance(boolean toRight) {
        return openDistance(frontView, toRight);
    }

    private float openDistance(View front, boolean toRight) {
        float width = front != null ? front.getWidth() : getWidth();
        return Math.max(0f, width - (toRight ? offsetRight : offsetLeft));
    }

    private float clamp(float translation) {
        float min = rowMode == SWIPE_MODE_RIGHT ? 0f : -openDistance(false);
        float max = rowMode == SWIPE_MODE_LEFT ? 0f : openDistance(true);
        return Math.max(min, Math.min(max, translation));
    }

    /** Opens the row when the front moved past half its way, else closes it. */
    private void finishSwipe(boolean released) {
        swiping = false;
        int position = downPosition;
        float translation = frontView.getTranslationX();
        boolean toRight = translation > 0;
        float distance = openDistance(toRight);
        // Only the distance decides here. The library also opens or closes a row on a fast enough
        // fling, measured with a velocity tracker, even short of half the way.
        boolean open = released && distance > 0 && Math.abs(translation) > distance / 2;
        Boolean wasOpened = opened.remove(position);
        if (open) {
            opened.put(position, toRight);
            animateFront(frontView, position, toRight ? distance : -distance, true, toRight);
        } else {
            animateFront(frontView, position, 0f, false, wasOpened != null ? wasOpened : toRight);
        }
    }

    private void animateFront(final View front, final int position, float target, final boolean open,
                              final boolean right) {
        front.animate().cancel();
        animatingFronts.add(front);
        front.animate().translationX(target).setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animatingFronts.remove(front);
                        if (cancelled || listener == null) {
                            return;
                        }
                        if (open) {
                            listener.onOpened(position, right);
                        } else {
                            listener.onClosed(position, right);
                        }
                    }
                });
    }
}
