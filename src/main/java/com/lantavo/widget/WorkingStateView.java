/*
 * Displays a small rounded badge whose text and colours come from a WorkingStateBean. setDate
 * removes any previous child, hides the view when there is no text or a colour fails to parse, and
 * otherwise shows a new text view that paints a rounded rectangle in the background colour before
 * drawing its text. Padding and corner radius are converted from dp to pixels once, when the view
 * is built.
 */
package com.lantavo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.lantavo.mvp.model.bean.WorkingStateBean;

public class WorkingStateView extends FrameLayout {

    private int cornerRadius;
    private int paddingHorizontal;
    private int paddingVertical;

    private String text;
    private int textSize = 10;
    /**
     * -1 is opaque white as an ARGB int; the first successful setDate replaces it.
     */
    private int bgColor = -1;
    private int textColor = -1;
    private Context context;

    public WorkingStateView(Context context) {
        super(context);
        this.context = context;
        initDefaults();
    }

    public WorkingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDefaults();
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 1 dp is 2.75 + 0.5 = 3.25, truncated to 3 px.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * A null colour becomes fully transparent and a missing '#' is prepended, so ff3300 becomes
     * #ff3300 before Color.parseColor reads it.
     */
    private String normalizeColor(String color) {
        if (color == null) {
            color = "#00000000";
        } else if (!color.startsWith("#")) {
            color = "#" + color;
        }

        return color.trim();
    }

    private void initDefaults() {
        // Hidden until setDate receives a state with text.
        setVisibility(GONE);

        cornerRadius = dpToPx(context, 1);
        paddingHorizontal = dpToPx(context, 4);
        paddingVertical = dpToPx(context, 1);
    }

    /**
     * Each call replaces the label of the previous one, so a recycled list cell shows one label.
     */
    public void setDate(WorkingStateBean state) {
        removeAllViews();
        if (state == null || TextUtils.isEmpty(state.getFont())) {
            setVisibility(GONE);
        } else {
            text = state.getFont();
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, which
            // hides the badge.
            try {
                textColor = Color.parseColor(normalizeColor(state.getFontColor()));
                bgColor = Color.parseColor(normalizeColor(state.getBgColor()));
                setVisibility(VISIBLE);
            } catch (Exception e) {
                setVisibility(GONE);
            }
        }

        // The label is added in every case, even when the badge is hidden.
        MyTextView tv = new MyTextView(context) {
            @Override
            protected void onDraw(Canvas canvasC) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);// 设置画笔的锯齿效果
                paint.setDither(true); //设置抖动处理
                paint.setStyle(Paint.Style.FILL);//设置填充样式
                paint.setColor(bgColor);
                // The rectangle fills the text view's measured bounds, padding included, so the
                // background spans the whole label.
                RectF oval = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
                canvasC.drawRoundRect(oval, cornerRadius, cornerRadius, paint);

                super.onDraw(canvasC);
            }
        };
        tv.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        tv.setTextColor(textColor);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        addView(tv);
    }
}
