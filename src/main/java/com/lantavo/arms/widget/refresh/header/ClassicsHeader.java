/*
 * Single centred TextView with about 16dp of vertical padding whose text is TEXTS[state]; it
 * starts in state 0.
 */
package com.lantavo.arms.widget.refresh.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lantavo.arms.widget.refresh.api.RefreshHeader;

/** Header that tells in words how far the pull is and whether it is refreshing. */
public class ClassicsHeader extends TextView implements RefreshHeader {

    private static final String[] TEXTS = {"下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成"};

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Truncates instead of rounding: at density 2.75 this is 44, and at 1.5 it is 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        onStateChanged(0);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        // Only 0 to 3 are valid indexes; SmartRefreshLayout sends the header no other code.
        setText(TEXTS[state]);
    }
}
