/*
 * Ties visibility to the number of chips: the view starts GONE, and after each setDate it is
 * VISIBLE only when at least one chip was built.
 */
package com.lantavo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lantavo.mvp.model.bean.BusinessBean;

import java.util.List;

/**
 * A row of label chips (see LabelViews) that hides itself while it has no label to show.
 */
public class LabelEmptyView extends LabelViews {

    public LabelEmptyView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public LabelEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /**
     * Text size in sp for the chips of the next setDate.
     */
    public void setTextSize(int sp) {
        // The size is only stored; chips already shown keep their size until setDate rebuilds
        // them.
        setLabelTextSize(sp);
    }

    @Override
    public void setDate(List<BusinessBean> labels) {
        super.setDate(labels);
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
