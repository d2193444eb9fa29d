/*
 * Builds a horizontal row of text tabs from an array of titles and tracks the selected one.
 * setData creates one weighted LinearLayout per title, tagged with its index, holding a vertical
 * box with the text and a 2dp underline; thin dividers sit between the tabs. A click reports the
 * index to TabSelectListener, then colours that tab's text and underline and resets the others.
 * Colours default to black and grey text with a red line, and only the two-argument constructor
 * reads them from XML.
 */
package com.lantavo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.util.DimenUtil;
import com.lantavo.widget.MyTextView;

@Deprecated
public class TabShareProduct extends LinearLayout implements View.OnClickListener {
    TabSelectListener listener;
    Context context;
    int selectedTextColor = Color.BLACK;
    int unselectedTextColor = 0xff999999;
    int selectedLineColor = 0xfffe1f33;

    public TabShareProduct(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TabShareProduct(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The case values are positions in the R.styleable.TabShareProduct array, so the order of
        // attributes in its declaration decides which colour each case reads. The array is
        // recycled once it has been read.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TabShareProduct);
        int n = t.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = t.getIndex(i);
            switch (attr) {
                case 0: // selected line color
                    selectedLineColor = t.getColor(attr, 0xfffe1f33);
                    break;
                case 1: // selected text color
                    selectedTextColor = t.getColor(attr, Color.BLACK);
                    break;
                case 2: // unselected text color
                    unselectedTextColor = t.getColor(attr, 0xff999999);
                    break;
            }
        }
        t.recycle();
        init();
    }

    public TabShareProduct(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a listener, so setTabSelectListener must be called before
        // setData for the first tab to be highlighted and reported there. Dividers fail the
        // instanceof check below and are left alone.
        if (v.getTag() != null && listener != null) {
            int index = (int) v.getTag();
            listener.onTabSelected(index);
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) view;
                    // Relies on the structure setData builds: child 0 of each tab is the vertical
                    // box, with the text at index 0 and the underline at index 1.
                    View line = ((LinearLayout) (linearLayout.getChildAt(0))).getChildAt(1);
                    TextView textView = (TextView) ((LinearLayout) (linearLayout.getChildAt(0))).getChildAt(0);
                    if (view == v) {
                        line.setBackgroundColor(selectedLineColor);
                        textView.setTextColor(selectedTextColor);
                    } else {
                        // Unselected tabs get a fully transparent underline, so it keeps its 2dp
                        // height and the text does not shift.
                        line.setBackgroundColor(Color.parseColor("#00000000"));
                        textView.setTextColor(unselectedTextColor);
                    }
                }
            }
        }
    }

    public void setData(String[] titles) {
        removeAllViews();
        // Weight 1 with a wrapped width shares the spare width evenly among the tabs. These params
        // objects are shared by every tab built in this call.
        LayoutParams layoutParamsLinear = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        LayoutParams contentViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams dottedLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp2px(context, 2));
        LayoutParams dividerLayoutParams = new LayoutParams(DimenUtil.dp2px(context, 0.5f), DimenUtil.dp2px(context, 12));
        int padding = DimenUtil.dp2px(context, 10);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                // A divider goes before every tab but the first, so three titles give five
                // children: tab, divider, tab, divider, tab.
                if (i > 0) {
                    View splitView = new View(context);
                    addView(splitView);
                    splitView.setLayoutParams(dividerLayoutParams);
                    splitView.setBackgroundColor(Color.parseColor("#eaedf4"));
                }
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setTag(i);
                linearLayout.setOnClickListener(this);
                addView(linearLayout);
                linearLayout.setLayoutParams(layoutParamsLinear);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                LinearLayout textViewLinear = new LinearLayout(context);
                textViewLinear.setOrientation(VERTICAL);
                linearLayout.addView(textViewLinear, 0);
                textViewLinear.setLayoutParams(contentViewParams);

                TextView text = new MyTextView(context);
                View dottedLine = new View(context);
                textViewLinear.addView(text, 0);
                textViewLinear.addView(dottedLine, 1);
                text.setLayoutParams(contentViewParams);
                dottedLine.setLayoutParams(dottedLineLayoutParams);

                text.setPadding(0, padding, 0, padding);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setTextColor(unselectedTextColor);
                text.setText(titles[i]);
            }
            // Selects the first tab, which is always child 0, through the normal click path.
            if (titles.length > 0) {
                onClick(getChildAt(0));
            }
        }

    }

    public void setTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public interface TabSelectListener {
        void onTabSelected(int index);
    }
}
