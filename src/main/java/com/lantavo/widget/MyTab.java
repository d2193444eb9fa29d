/*
 * Builds a horizontal row of equal-width text tabs from a string array, and selecting a tab
 * restyles every tab and reports its index. The constructor reads colours and an optional text
 * size from styled attributes. textStyle and the listener are set through chained setters before
 * setData builds the tabs and selects the first. Each tab is a LinearLayout tagged with its index
 * and holding one MyTextView. onClick walks all tabs to set the selected state, typeface and size,
 * and setTab reuses that same path.
 */
package com.lantavo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.helper.DensityUtils;

import com.lantavo.activity.R;

public class MyTab extends LinearLayout implements View.OnClickListener {

    /**
     * Defaults are kept for any colour attribute that is absent from the layout.
     */
    int selectedColor = 0xFF0A2333, normalColor = 0xFF9B9B9B, lineColor = 0xFFFA4A3D;
    /**
     * Zero means no size attribute was given, so setData falls back to 14sp.
     */
    float textSize = 0;
    /**
     * 1 selects bold text on the selected tab and shrinks the other tabs; any other value uses the
     * medium typeface.
     */
    int textStyle = 0;
    Context context;
    OnTabSelectedListener listener;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public MyTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTab);
        // Only attributes actually present are visited, which is why the field initialisers act as
        // defaults.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case 1:
                    selectedColor = typedArray.getColor(index, selectedColor);
                    break;
                case 3:
                    normalColor = typedArray.getColor(index, normalColor);
                    break;
                case 0:
                    lineColor = typedArray.getColor(index, lineColor);
                    break;
                case 2:
                    textSize = typedArray.getDimension(index, 0);
                    break;
            }
        }
        // The TypedArray is returned to its pool once every value has been copied into fields.
        typedArray.recycle();
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Takes effect for tabs built by a later setData and for every later selection.
     */
    public MyTab setTextStyle(int textStyle) {
        this.textStyle = textStyle;
        return this;
    }

    public MyTab setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Tabs are identified by their Integer tag set in setData. A view without a tag makes this a
     * no-op; without a listener the tab is still selected but nothing is notified.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The tag is the Integer index set in setData; it is unboxed to an int here.
            int index = (int) v.getTag();
            for (int i = 0; i < getChildCount(); i++) {
                View vi = getChildAt(i);
                if (vi instanceof LinearLayout) {
                    LinearLayout ly = (LinearLayout) vi;
                    // Each tab's first child must be the MyTextView added in setData.
                    MyTextView textView = (MyTextView) ly.getChildAt(0);
                    if (vi == v) {
                        // With style 1 and a size set, the selected tab uses the full size and the
                        // others use 0.9 of it, so 20px gives 18px for unselected tabs.
                        if (textStyle == 1) {
                            textView.setTypeface(MyTypeFace.BOLD);
                            if (textSize != 0) {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            }
                        } else {
                            textView.setTypeface(MyTypeFace.MEDIUM);
                        }
                        textView.setSelected(true);
                    } else {
                        if (textStyle == 1) {
                            if (textSize != 0) {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.9f);
                            }
                        }
                        textView.setTypeface(MyTypeFace.NORMAL);
                        textView.setSelected(false);
                    }
                }
            }
            if (listener != null) {
                listener.onTabSelected(index);
            }
        }
    }

    public void setData(String[] data) {
        // Old tabs are removed, but the listener and style settings stay.
        removeAllViews();
        // One dp in pixels, used as a unit; the drawable padding below is seven of these, so 7dp.
        int padding = DensityUtils.dpToPx(context, 1);

        // Width 0 with weight 1 splits the row equally between tabs. This one params object is
        // shared by every tab.
        LayoutParams lp_ly = new LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1);

        LayoutParams lp_text = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                LinearLayout ly = new LinearLayout(context);
                ly.setTag(i);
                ly.setOnClickListener(this);
                addView(ly);
                ly.setLayoutParams(lp_ly);
                ly.setGravity(Gravity.CENTER_HORIZONTAL);

                MyTextView tv = new MyTextView(context);
                ly.addView(tv);
                tv.setLayoutParams(lp_text);
                if (textSize == 0) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                tv.setTextColor(normalColor);
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_red_line));
                tv.setCompoundDrawablePadding(7 * padding);
                // Text colour comes from the selected state: selectedColor when selected, normalColor otherwise.
                // This replaces the normalColor set just above.
                int[] colorArray = new int[]{selectedColor, normalColor};
                int[][] states = new int[2][];
                states[0] = new int[]{android.R.attr.state_selected};
                states[1] = new int[0];
                ColorStateList colors = new ColorStateList(states, colorArray);
                tv.setTextColor(colors);
                tv.setTypeface(textStyle == 1 ? MyTypeFace.BOLD : MyTypeFace.MEDIUM);
                tv.setText(data[i]);
            }
            // Selecting the first tab here also fires the listener with index 0, so a listener set
            // before setData receives that first call.
            if (data.length > 0) {
                onClick(getChildAt(0));
            }
        }
    }

    public void setTab(int i) {
        // Indices at or above the tab count are ignored; i is expected to be non-negative.
        if (i < getChildCount()) {
            onClick(getChildAt(i));
        }
    }

}
