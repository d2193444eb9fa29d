/*
 * A vertical LinearLayout that rebuilds its children from a JSON array each time data is set,
 * using one of two layouts. setData makes one group per element: a heading from its label, then
 * for each object in its value array a row pairing a badge-styled label with a single-line,
 * ellipsized value. setTitledData adds one heading from the given title, then one horizontal row
 * per element holding its label beside a vertical column of the strings in its value array. Both
 * methods first clear earlier children and size their padding in multiples of a 2 dp unit.
 */
package com.lantavo.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.lantavo.activity.R;
import com.lantavo.widget.MyTextView;

import common.app.util.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActiveItem extends LinearLayout {
    /**
     * Used to create the child views and to convert dp; every constructor sets it.
     */
    private Context context;

    public OrderActiveItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public OrderActiveItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OrderActiveItem(Context context) {
        super(context);
        this.context = context;
    }

    public void setData(JSONArray array) {
        // A null array leaves the current children unchanged; an empty one clears them.
        if (array == null) return;
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        // Base spacing unit in pixels; if h is 6 px, the group gap h * 3 is 18 px and the badge
        // padding is 12 by 3 px. h / 2 is integer division, so an odd h drops its half pixel.
        int h = ScreenUtil.dp2px(context, 2);
        for (int i = 0; i < array.length(); i++) {
            try {
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setPadding(0, 0, 0, h * 3);
                // The group is attached before parsing, so an element that fails to parse still
                // leaves an empty or partly filled group.
                addView(ll);
                JSONObject object = array.getJSONObject(i);
                String label = object.getString("label");

                MyTextView title = new MyTextView(context);
                title.setText(label);
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                title.setTextColor(Color.parseColor("#2d354d"));
                // Headings after the first get 5 dp of top padding to separate them from the
                // previous group.
                if (i > 0) {
                    title.setPadding(0, ScreenUtil.dp2px(context, 5), 0, ScreenUtil.dp2px(context, 10));
                } else {
                    title.setPadding(0, 0, 0, ScreenUtil.dp2px(context, 10));
                }
                ll.addView(title);

                // getJSONArray throws when value is missing or not an array; the catch below then
                // drops the rest of this element only, and the loop goes on to the next one.
                JSONArray array1 = object.getJSONArray("value");
                for (int j = 0; j < array1.length(); j++) {
                    JSONObject object1 = array1.getJSONObject(j);
                    LinearLayout ll2 = new LinearLayout(context);
                    ll2.setOrientation(LinearLayout.HORIZONTAL);

                    MyTextView label1 = new MyTextView(context);
                    label1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    label1.setTextColor(Color.WHITE);
                    label1.setText(object1.getString("label"));
                    label1.setBackgroundResource(R.drawable.bg_full_72c4c9_r3);
                    label1.setPadding(h * 2, h / 2, h * 2, h / 2);
                    label1.setSingleLine(true);

                    MyTextView value1 = new MyTextView(context);
                    value1.setText(object1.getString("value"));
                    value1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    value1.setTextColor(Color.parseColor("#949CBA"));
                    value1.setPadding(h * 5, 0, 0, h * 2);
                    value1.setSingleLine(true);
                    value1.setEllipsize(TextUtils.TruncateAt.END);
                    ll2.addView(label1);
                    ll2.addView(value1);
                    ll.addView(ll2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void setTitledData(JSONArray array, String title) {
        if (array == null) return;
        setOrientation(LinearLayout.VERTICAL);
        // Removes earlier children, including a heading left by a previous call of either method.
        removeAllViews();
        int h = ScreenUtil.dp2px(context, 2);
        
        // The heading is added even when the array is empty; a null title leaves it blank.
        MyTextView title1 = new MyTextView(context);
        title1.setTextColor(Color.parseColor("#202020"));
        title1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        title1.setText(title);
        title1.setPadding(0, 0, 0, ScreenUtil.dp2px(context, 10));
        title1.setSingleLine(true);
        addView(title1);

        for (int i = 0; i < array.length(); i++) {
            try {
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setPadding(0, 0, 0, h * 3);
                addView(ll);
                JSONObject object = array.getJSONObject(i);
                String label = object.getString("label");

                MyTextView title2 = new MyTextView(context);
                title2.setText(label);
                title2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                title2.setTextColor(Color.parseColor("#3F79C8"));
                title2.setPadding(h*2, h/2, h*2, h/2);

                LinearLayout ll2 = new LinearLayout(context);
                ll2.setOrientation(LinearLayout.VERTICAL);

                JSONArray array1 = object.getJSONArray("value");
                // The label is added first, then the column, so the values sit to the right of
                // their label.
                ll.addView(title2);
                ll.addView(ll2);
                for (int j = 0; j < array1.length(); j++) {
                    MyTextView label1 = new MyTextView(context);
                    // Entries of value are read as plain strings here, whereas setData reads them
                    // as objects with label and value keys.
                    label1.setText(array1.getString(j));
                    label1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    label1.setTextColor(Color.parseColor("#3F79C8"));
                    label1.setPadding(h * 5, 0, 0, h * 2);
                    label1.setSingleLine(true);
                    label1.setEllipsize(TextUtils.TruncateAt.END);
                    // Inserting at index j is the same as appending, since exactly j children
                    // already exist.
                    ll2.addView(label1,j);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
