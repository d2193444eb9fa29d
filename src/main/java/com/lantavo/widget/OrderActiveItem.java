/*
 * Builds vertical lists of labeled text rows from JSON arrays and replaces any earlier rows on
 * each call. setDetailData adds a header line, then one row per entry, with the entry's label on
 * the left and its "value" string array stacked on the right. setData turns each entry into a
 * titled group whose "value" array holds objects, each with its own label and value strings. A
 * null array leaves the existing views untouched.
 */
package com.lantavo.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.lantavo.activity.R;

import app.util.DensityUtil2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActiveItem extends LinearLayout {

    private Context context;

    public OrderActiveItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * Each element must be an object with a string "label" and a "value" array of strings.
     */
    public void setDetailData(JSONArray detailAry, String myTxt) {
        if (detailAry == null) {
            return;
        }
        setOrientation(VERTICAL);
        removeAllViews();

        // dp2 is 2dp converted to pixels; the paddings below are multiples of it, for example 3 *
        // dp2 for 6dp below each entry.
        int dp2 = DensityUtil2.dp2px(context, 2);

        MyTextView myView = new MyTextView(context);
        myView.setTextColor(Color.parseColor("#0A2333"));
        myView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        myView.setText(myTxt);
        myView.setPadding(0, 0, 0, DensityUtil2.dp2px(context, 10));
        myView.setSingleLine(true);
        addView(myView);

        for (int i = 0; i < detailAry.length(); i++) {

            try {
                LinearLayout disLL = new LinearLayout(context);
                disLL.setOrientation(LinearLayout.HORIZONTAL);
                disLL.setPadding(0, 0, 0, 3 * dp2);
                // The row is added before the entry is parsed. If a key is missing, the exception
                // skips the rest of the entry, but the row stays, empty or partial, and later
                // entries still render.
                addView(disLL);

                JSONObject jsonObject = detailAry.getJSONObject(i);
                String label = jsonObject.getString("label");
                MyTextView tv1 = new MyTextView(context);
                tv1.setText(label);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv1.setTextColor(Color.parseColor("#3F79C8"));
                // dp2 / 2 is integer division: with a dp2 of 5 px, the vertical padding is 2 px.
                tv1.setPadding(2 * dp2, dp2 / 2, 2 * dp2, dp2 / 2);

                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.VERTICAL);

                JSONArray itemAry = jsonObject.getJSONArray("value");

                disLL.addView(tv1);
                disLL.addView(ll);

                for (int j = 0; j < itemAry.length(); j++) {
                    MyTextView tv2 = new MyTextView(context);
                    tv2.setText(itemAry.getString(j));
                    tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tv2.setTextColor(Color.parseColor("#3F79C8"));
                    tv2.setPadding(dp2 * 5, 0, 0, dp2 * 2);
                    tv2.setSingleLine(true);
                    tv2.setEllipsize(TextUtils.TruncateAt.END);
                    // Index j keeps the value lines in array order within the right-hand column.
                    ll.addView(tv2, j);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void setData(JSONArray detailAry) {
        if (detailAry == null) {
            return;
        }
        setOrientation(VERTICAL);
        removeAllViews();

        int dp2 = DensityUtil2.dp2px(context, 2);


        for (int i = 0; i < detailAry.length(); i++) {

            try {
                LinearLayout disLL = new LinearLayout(context);
                disLL.setOrientation(LinearLayout.VERTICAL);
                disLL.setPadding(0, 0, 0, 3 * dp2);
                addView(disLL);

                JSONObject jsonObject = detailAry.getJSONObject(i);
                String label = jsonObject.getString("label");
                MyTextView myView = new MyTextView(context);
                myView.setText(label);
                myView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                myView.setTextColor(Color.parseColor("#2d354d"));
                // The first group has no top padding; later groups get 5dp above their title to
                // separate them from the previous group.
                if (i > 0) {
                    myView.setPadding(0, DensityUtil2.dp2px(context, 5), 0, DensityUtil2.dp2px(context, 10));
                } else {
                    myView.setPadding(0, 0, 0, DensityUtil2.dp2px(context, 10));
                }
                disLL.addView(myView);

                JSONArray itemAry = jsonObject.getJSONArray("value");

                for (int j = 0; j < itemAry.length(); j++) {
                    // Each item must be an object with string "label" and "value" keys; the label
                    // is drawn as a white tag on a rounded background, and the value beside it on
                    // one ellipsized line.
                    JSONObject itemObject = itemAry.getJSONObject(j);

                    LinearLayout itemLL = new LinearLayout(context);
                    itemLL.setOrientation(LinearLayout.HORIZONTAL);
                    MyTextView tv1 = new MyTextView(context);
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv1.setTextColor(Color.WHITE);
                    tv1.setText(itemObject.getString("label"));
                    tv1.setBackgroundResource(R.drawable.bg_full_72c4c9_r3);
                    tv1.setPadding(2 * dp2, dp2 / 2, 2 * dp2, dp2 / 2);
                    tv1.setSingleLine(true);
                    MyTextView tv2 = new MyTextView(context);
                    tv2.setText(itemObject.getString("value"));
                    tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tv2.setTextColor(Color.parseColor("#949CBA"));
                    tv2.setPadding(dp2 * 5, 0, 0, dp2 * 2);
                    tv2.setSingleLine(true);
                    tv2.setEllipsize(TextUtils.TruncateAt.END);
                    itemLL.addView(tv1);
                    itemLL.addView(tv2);
                    disLL.addView(itemLL);

                }


            } catch (JSONException e) {
                // A malformed entry is logged and abandoned partway, and its group keeps any rows
                // added before the failure.
                e.printStackTrace();
            }

        }
    }
}
