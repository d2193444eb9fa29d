package com.lantavo.widget.empty;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Empty state of a search: tells the user nothing matched.
 */
public class EmptyViewSearch extends EmptyView {

    public EmptyViewSearch(Context context) {
        super(context);
        setText("没有找到相关结果，换个关键词试试");
    }

    public EmptyViewSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("没有找到相关结果，换个关键词试试");
    }
}
