/*
 * After each scroll step, passes every non-decor page and its offset, measured in content widths,
 * to this pager's own page transformer.
 */
package com.lantavo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MyViewPagerY extends ViewPager {

    private ViewPager.PageTransformer pageTransformer;

    public MyViewPagerY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);

        if (pageTransformer != null) {
            final int scrollX = getScrollX();
            final int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                if (lp.isDecor) {
                    continue;
                }

                // The offset is the page's left edge relative to the scroll, in units of the
                // padded width. With scrollX 540 and width 1080, a page at left 1080 gets 0.5 and
                // the page at 0 gets -0.5.
                final float transformPos = (float) (child.getLeft() - scrollX) / getClientWidth();

                pageTransformer.transformPage(child, transformPos);
            }
        }

    }

}
