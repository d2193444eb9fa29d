/*
 * Wraps a single LabelViews child in a horizontal scroller with no scrollbar or overscroll, and
 * passes setDate on to it.
 */
package com.lantavo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.lantavo.mvp.model.bean.BusinessBean;

import java.util.List;

/**
 * A row of label chips (see LabelViews) that scrolls sideways when the chips are wider than the
 * row.
 */
public class LabelScrollViews extends HorizontalScrollView {

    private LabelViews labels;

    public LabelScrollViews(Context context) {
        super(context);
        init(context);
    }

    public LabelScrollViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        labels = new LabelViews(context);
        // The WRAP_CONTENT width lets the chip row grow wider than the scroller, which is what
        // makes it scroll sideways instead of cutting chips off.
        addView(labels, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the chips and scrolls back to the start, as a recycled row may have been scrolled.
     */
    public void setDate(List<BusinessBean> list) {
        labels.setDate(list);
        scrollTo(0, 0);
    }
}
