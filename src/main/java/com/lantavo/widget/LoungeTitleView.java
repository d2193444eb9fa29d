package com.lantavo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.lantavo.mvp.model.bean.WorkingStateBean;

import app.helper.DensityUtils;

/**
 * A lounge's name followed by its working-state badge ("营业中" and the like, coloured by the
 * server); the badge is hidden when the state has no text.
 */
public class LoungeTitleView extends LinearLayout {

    private MyTextView nameView;
    private WorkingStateView stateView;

    public LoungeTitleView(Context context) {
        super(context);
        init(context);
    }

    public LoungeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = new MyTextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        nameView.setTextColor(0xFF0A2333);
        nameView.setTypeface(MyTypeFace.BOLD);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        stateView = new WorkingStateView(context);
        LayoutParams stateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stateParams.leftMargin = DensityUtils.dp2px(context, 6);
        addView(stateView, stateParams);
    }

    public void bind(String name, WorkingStateBean workingState) {
        nameView.setText(name);
        // setDate replaces the label of an earlier bind.
        stateView.setDate(workingState);
    }
}
