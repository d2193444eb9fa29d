/*
 * Shows a right-aligned row of small outlined tags, one per LabelListBean. setDate clears the row
 * and builds a TextView for each bean, and the text and outline share the bean's colour. Each
 * TextView is an anonymous subclass that draws a rounded stroke rectangle behind its text. init
 * converts the dp sizes once, and setDate relies on that, so every constructor calls it.
 */
package com.lantavo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.entity.LabelListBean;
import com.lantavo.util.DimenUtil;

import java.util.List;

public class LabelView extends LinearLayout {

    private Context context;
    private int padding;
    private int cornerRadius;
    private int strokeWidth;

    public LabelView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // 8dp of horizontal padding. A quarter of it, 2dp, serves as the vertical padding and as
        // the side margin.
        padding = DimenUtil.dp2px(context, 8);
        cornerRadius = DimenUtil.dp2px(context, 2);
        strokeWidth = DimenUtil.dp2px(context, 0.5f);
    }

    public void setDate(List<LabelListBean> labelList) {
        removeAllViews();
        if (labelList == null) {
            return;
        }

        for (int i = 0; i < labelList.size(); i++) {
            LabelListBean bean = labelList.get(i);

            // A new Paint is made for each bean and declared final, so each anonymous TextView
            // below captures its own colour.
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);

            // Accepts colours with or without the hash, so "ff3300" becomes "#ff3300".
            // Color.parseColor throws IllegalArgumentException for anything it cannot parse.
            String color = bean.getLabel_color().contains("#") ? bean.getLabel_color() : "#" + bean.getLabel_color();
            paint.setColor(Color.parseColor(color));

            TextView tv = new TextView(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    // Insets the outline by cornerRadius on each side so the thin stroke stays
                    // inside the view bounds. Drawing it before super.onDraw puts the text on top
                    // of the outline.
                    RectF rectF = new RectF(cornerRadius, cornerRadius, getMeasuredWidth() - cornerRadius, getMeasuredHeight() - cornerRadius);
                    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
                    super.onDraw(canvas);
                }
            };
            tv.setPadding(padding, padding / 4, padding, padding / 4);
            tv.setText(bean.getLabel_name());
            tv.setTextColor(Color.parseColor(color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setSingleLine(true);

            addView(tv);
            // addView gave the child default LinearLayout.LayoutParams, so the cast holds and the
            // margins are set on that same object.
            LayoutParams lp = (LayoutParams) tv.getLayoutParams();
            lp.setMargins(padding / 4, 0, padding / 4, 0);
        }

    }
}
