/*
 * Lets the user drag a list row sideways to reveal an action view behind it, then snaps the row
 * fully open or closed on release. On ACTION_DOWN, onInterceptTouchEvent finds the touched row,
 * closes any other row left open, and reads the row's second child width as the slide limit. On
 * ACTION_MOVE it takes over the gesture once the motion is mainly horizontal, by speed or by
 * distance. onTouchEvent then scrolls that row's content, and on ACTION_UP it starts a Scroller
 * animation that computeScroll advances frame by frame. slidingItem, slidingPosition, maxOffset,
 * dragging and the velocity tracker carry the gesture state between these calls.
 */
package com.lantavo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SlideRecyclerView extends RecyclerView {
    /**
     * The row being dragged, or the one dragged last. It is kept across gestures so that touching
     * a different row can close this one. Every row must be a ViewGroup, because ACTION_DOWN casts
     * it.
     */
    private ViewGroup slidingItem;
    private Rect hitRect;

    /**
     * downX and downY hold the ACTION_DOWN point for the slop test. lastX is the previous move's
     * x, so each move scrolls by the change since then.
     */
    private float lastX, downX, downY;
    private int touchSlop;
    private int slidingPosition;
    /**
     * Furthest the row may scroll: the width of its second child. It is -1 when the row does not
     * have exactly two children, and then moves and release do nothing to the row.
     */
    private int maxOffset;

    /**
     * Set only when onInterceptTouchEvent claims a horizontal gesture. onTouchEvent slides the row
     * only while it is true.
     */
    private boolean dragging;
    private VelocityTracker velocityTracker;
    private Scroller scroller;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }


    /**
     * 添加到VelocityTrack
     */
    private void addVelocityMovement(MotionEvent motionEvent) {
        // The tracker is created lazily and recycled on ACTION_UP, so each gesture measures
        // velocity from fresh samples.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
    }

    /**
     * 释放velocityTracker
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 关闭上面打开的item
     */
    public void closeOpenedItem() {
        // Closes at once, with no animation.
        if (slidingItem != null && slidingItem.getScrollX() != 0) {
            slidingItem.scrollTo(0, 0);
        }
    }

    /**
     * Returns the adapter position of the visible child containing (x, y), in this view's
     * coordinates, or -1. Children are checked last to first, so the one drawn on top wins where
     * they overlap. For example, with first visible position 10 and a hit on child index 2, it
     * returns 12. It needs a LinearLayoutManager because of the cast.
     */
    public int findChildPosition(int x, int y) {
        // findFirstVisibleItemPosition() on the layout manager is taken as the adapter position of child 0, so adapter
        // position = findFirstVisibleItemPosition() + child index.
        int position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        if (this.hitRect == null) {
            hitRect = new Rect();
        }

        for (int i = this.getChildCount() - 1; i >= 0; i--) {
            View child = this.getChildAt(i);
            // Invisible and gone children are skipped, even if the point falls inside their
            // bounds.
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    return position + i;
                }
            }
        }

        // -1 equals RecyclerView.NO_POSITION, which is the value the caller tests for.
        return -1;
    }

    /**
     * Runs during drawing. While the snap animation lasts, it moves slidingItem to the scroller's
     * current x, and invalidate() requests the next frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            slidingItem.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 拦截MotionEvent
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Every intercepted event is recorded, so velocity is ready by the first ACTION_MOVE.
        addVelocityMovement(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch freezes a running snap animation where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = downX = x;
                downY = y;
                slidingPosition = findChildPosition(x, y);
                if (slidingPosition != RecyclerView.NO_POSITION) {
                    View lastSlidingItem = slidingItem;
                    // Turns the adapter position back into a child index by taking off findFirstVisibleItemPosition(). It
                    // assumes findFirstVisibleItemPosition() has not changed since findChildPosition.
                    slidingItem = (ViewGroup) getChildAt(slidingPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                    // A row opened earlier snaps shut as soon as a different row is touched.
                    if (lastSlidingItem != null && slidingItem != lastSlidingItem && lastSlidingItem.getScrollX() != 0) {
                        lastSlidingItem.scrollTo(0, 0);
                    }
                    if (slidingItem.getChildCount() == 2) {
                        maxOffset = slidingItem.getChildAt(1).getWidth();
                    } else {
                        maxOffset = -1;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Velocity is in pixels per second. The gesture is claimed when horizontal speed
                // tops 600 and beats vertical speed, or when horizontal travel reaches the touch
                // slop and beats vertical travel. For example, with a slop of 16, dx 20 and dy 5
                // claim it.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                if (Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    dragging = true;
                    return true;
                } else if (Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    dragging = true;
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Releases the tracker when the gesture ended without being claimed.
                releaseVelocityTracker();
                break;
            }
        }
        // Vertical or short gestures fall through to normal list scrolling.
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x;
        // For any unclaimed gesture, an open row is closed and the list scrolls as usual.
        if (!dragging || slidingPosition == NO_POSITION) {
            closeOpenedItem();
            releaseVelocityTracker();
            return super.onTouchEvent(event);
        }
        x = event.getX();
        addVelocityMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (maxOffset != -1) {
                    // The offset is positive when the finger moves left, which reveals more. A
                    // step is applied only if the new scrollX stays within (0, maxOffset]. For
                    // example, with maxOffset 200 and scrollX 190, an offset of 15 is dropped.
                    // lastX still advances, so the next move is measured from here.
                    float offset = lastX - x;
                    if (slidingItem.getScrollX() + offset <= maxOffset && slidingItem.getScrollX() + offset > 0) {
                        slidingItem.scrollBy((int) offset, 0);
                    }
                    lastX = x;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (maxOffset != -1) {
                    int scrollX = slidingItem.getScrollX();
                    velocityTracker.computeCurrentVelocity(1000);
                    // A fast leftward fling (below -600 px/s) opens the row and a fast rightward
                    // one (600 or more) closes it. Otherwise the row opens if at least half is
                    // revealed. Duration in ms equals the distance, so scrollX 120 with maxOffset
                    // 200 opens by 80 px over 80 ms.
                    if (velocityTracker.getXVelocity() < -600) {
                        scroller.startScroll(scrollX, 0, maxOffset - scrollX, 0,
                                Math.abs(maxOffset - scrollX));
                    } else if (velocityTracker.getXVelocity() >= 600) {
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    } else if (scrollX >= maxOffset / 2) {
                        scroller.startScroll(scrollX, 0, maxOffset - scrollX, 0,
                                Math.abs(maxOffset - scrollX));
                    } else {
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    }
                    invalidate();
                }
                // Resets the gesture state so the next touch starts over from the ACTION_DOWN
                // logic in onInterceptTouchEvent.
                maxOffset = -1;
                dragging = false;
                slidingPosition = NO_POSITION;
                releaseVelocityTracker();
            }
            break;
        }
        // Consumes every event of a claimed drag.
        return true;
    }
}
