/*
 * Horizontal row of a spinner and a label, centred with vertical padding. onStateChanged picks the
 * label from TEXTS by state code and shows the spinner only in state 2, and the constructor
 * applies state 0 so the footer starts in its pulling look.
 */
package com.lantavo.arms.widget.refresh.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantavo.arms.widget.refresh.api.RefreshFooter;

/** Footer that tells in words whether more is loading, with a spinner while it loads. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    /**
     * Indexed directly by the state code, so only 0 to 4 are valid; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] TEXTS = {"上拉加载更多", "释放立即加载", "正在加载...", "加载完成", "没有更多数据了"};

    private final ProgressBar progress;
    private final TextView title;

    public ClassicsFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(16);
        setPadding(0, padding, 0, padding);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(dp(20), dp(20)));
        title = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = dp(8);
        addView(title, titleParams);
        onStateChanged(0);
    }

    /** Size of the spinner, in dp. */
    public ClassicsFooter setDrawableSize(float sizeDp) {
        // Reuses the LinearLayout params set in the constructor, so only the width and height
        // change.
        LayoutParams params = (LayoutParams) progress.getLayoutParams();
        params.width = params.height = dp(sizeDp);
        progress.setLayoutParams(params);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        title.setText(TEXTS[state]);
        progress.setVisibility(state == 2 ? VISIBLE : GONE);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: at density 2.75, dp(16) is 44.5, truncated to 44, and
        // dp(20) gives 55.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
