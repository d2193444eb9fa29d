/*
 * Turns off touch paging by neither intercepting nor handling touch events. Every gesture reaches
 * the children, and a touch no child takes goes back to the parent.
 */
package com.lantavo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that does not page on swipes; pages change only through setCurrentItem (for example
 * from the tab bar), so horizontal gestures stay with the page content.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false refuses even the down event, so the pager never starts a drag.
        return false;
    }

    /**
     * Tab changes jump straight to the page instead of scrolling through the pages between.
     */
    @Override
    public void setCurrentItem(int item) {
        // Only this overload is made instant; setCurrentItem(item, true) still scrolls smoothly.
        super.setCurrentItem(item, false);
    }
}
