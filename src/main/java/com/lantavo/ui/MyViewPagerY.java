/*
 * A ViewPager that keeps the page transformer for itself instead of handing it to the superclass,
 * and applies it on every scroll callback. Each non-decor child gets a position equal to its left
 * edge minus the scroll offset, divided by the client width.
 */
package com.lantavo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MyViewPagerY extends ViewPager {

    private PageTransformer pageTransformer;

    public MyViewPagerY(Context context) {
        this(context, null);

    }

    public MyViewPagerY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        if (pageTransformer != null) {
            final int scrollX = getScrollX();
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                final ViewPager.LayoutParams itemInfo = (ViewPager.LayoutParams) child.getLayoutParams();
                if (itemInfo.isDecor) {
                    continue;
                }

                // Example: client width 1000, scrollX 1000 and child left 2000 give 1.0; the page
                // at the scroll position gets 0. A zero client width before measuring makes this
                // infinite or NaN.
                final float transformPos = (float) (child.getLeft() - scrollX) / getClientWidth();

                pageTransformer.transformPage(child, transformPos);
            }
        }
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // The superclass receives null so it applies no transform of its own; only the stored
        // transformer runs, from onPageScrolled.
        super.setPageTransformer(reverseDrawingOrder,null);
        pageTransformer = transformer;
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }
}
