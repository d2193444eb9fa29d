/*
 * A ViewPager whose touch paging can be switched off: while scrollable is false, both touch hooks
 * return false, so swipes are neither intercepted from children nor used to turn pages.
 */
package com.lantavo.widget.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

//可禁止滑动的ViewPager
public class BannerViewPager extends ViewPager {

    /**
     * Starts true, so paging works until setScrollable(false) is called.
     */
    private boolean scrollable = true;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
