package com.lantavo.widget.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;

import app.helper.DensityUtils;

/**
 * Empty state for a list or page: a picture and a line of text under it, placed 80dp from the
 * top unless moved. The setters return the view so they can be chained, e.g.
 * {@code new EmptyView(context).setImage(R.drawable.empty_card).setText(message)}.
 */
public class EmptyView extends LinearLayout {

    private static final String DEFAULT_TEXT = "暂无数据";

    private ImageView imageView;
    private TextView textView;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPadding(0, DensityUtils.dp2px(context, 80), 0, DensityUtils.dp2px(context, 20));

        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_none_information);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setText(DEFAULT_TEXT);
        textView.setTextColor(0xFF999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DensityUtils.dp2px(context, 12);
        addView(textView, textParams);
    }

    public EmptyView setImage(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(VISIBLE);
        return this;
    }

    public EmptyView setIcon(int resId) {
        return setImage(resId);
    }

    public EmptyView setImageRes(int resId) {
        return setImage(resId);
    }

    public EmptyView setEmptyImage(int resId) {
        return setImage(resId);
    }

    public EmptyView setText(String text) {
        textView.setText(text);
        return this;
    }

    public EmptyView setText(int resId) {
        textView.setText(resId);
        return this;
    }

    public EmptyView setTextRes(int resId) {
        return setText(resId);
    }

    public EmptyView setMessage(String message) {
        return setText(message);
    }

    public EmptyView setTip(String tip) {
        return setText(tip);
    }

    public EmptyView setEmptyText(String text) {
        return setText(text);
    }

    /**
     * Distance in px from the top of the view to the picture.
     */
    public EmptyView setTopPadding(int px) {
        setPadding(getPaddingLeft(), px, getPaddingRight(), getPaddingBottom());
        return this;
    }

    public EmptyView setTopMargin(int px) {
        return setTopPadding(px);
    }

    public EmptyView setOffset(int px) {
        return setTopPadding(px);
    }

    /**
     * Turns the view into a load-failure notice: tapping anywhere on it runs the retry.
     */
    EmptyView withRetry(final View.OnClickListener retry) {
        setText("加载失败，点击重新加载");
        setOnClickListener(retry);
        return this;
    }
}
