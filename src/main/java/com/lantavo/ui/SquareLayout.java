/*
 * Forces a square shape: it records its default size, then measures the RelativeLayout with the
 * width spec for both dimensions, so the height follows the width.
 */
package com.lantavo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec)); // 调用两次getDefaultSize来获取宽高值


        int childWidthSize = getMeasuredWidth();

        int childHeightSize = getMeasuredHeight();

        // For example, a 300px wide slot gives an EXACTLY 300 spec, and the layout ends up 300 by
        // 300 whatever height was offered.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY); // 将子控件大小都设置成相同的值

        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // 调用RelativeLayout的onMeasure方法
    }

}
