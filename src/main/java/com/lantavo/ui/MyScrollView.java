/*
 * A NestedScrollView that declines to intercept a gesture once its accumulated horizontal travel
 * exceeds its vertical travel, so a horizontally scrolling child keeps that touch. Every
 * scroll-position change is also forwarded to one optional listener. The four movement fields are
 * reset on each ACTION_DOWN and added to on each ACTION_MOVE inside onInterceptTouchEvent.
 */
package com.lantavo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends NestedScrollView {
    /**
     * Running sums of absolute distances from the down point, compared against each other on every
     * intercepted move.
     */
    private float dxSum;
    private float dySum;
    private float downX;
    private float downY;

    public interface ScrollViewListener {
        void onScrollChanged2(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener = null;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewListener getScrollViewListener() {
        return scrollViewListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { 
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: 
                dySum = 0; 
                dxSum = 0; 
                downX = ev.getX(); 
                downY = ev.getY(); 
                break; 
            case MotionEvent.ACTION_MOVE: 
                float curX = ev.getX(); 
                float curY = ev.getY(); 
                // Each move adds its whole distance from the down point, not from the previous
                // event; e.g. moves at dx 3 then 5 with dy 1 then 2 give dxSum 8 and dySum 3, so
                // interception is refused.
                dxSum += Math.abs(curX - downX); 
                dySum += Math.abs(curY - downY); 
                // mostly horizontal movement: let the child handle it
                if (dxSum > dySum) { 
                    return false; 
                } 
                break; 
        } 
        // Down events and vertical-dominant moves fall through to the normal scroll-view decision.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
