/*
 * Shows a rating line with a star, a numeric score, a description and a comment text. bindData
 * fills it and hides the star and score when the score is missing, unparseable or zero.
 */
package com.lantavo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantavo.activity.R;

public class ProductStarsView extends LinearLayout {
    private ImageView starView;
    private MyTextView scoreView;
    private MyTextView descView;
    private MyTextView commentView;

    public ProductStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        View.inflate(context, R.layout.layout_starsview, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        starView = (ImageView) findViewById(R.id.iv_star);
        scoreView = (MyTextView) findViewById(R.id.tv_score);
        descView = (MyTextView) findViewById(R.id.tv_des);
        commentView = (MyTextView) findViewById(R.id.tv_comment);
    }

    public void bindData(String str, String des, String commentStr, int type) {
        // Type 1 sets fixed sizes of 16sp and 12sp; any other value keeps the layout's sizes.
        if (type == 1) {
            scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            commentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        double start = 0.0;

        if (!TextUtils.isEmpty(str)) {
            try {
                // Parse failures are swallowed and leave start at 0. "4.5" shows the star, and "
                // 4.5" is shown as given; "abc", "0" or an empty string hide both.
                start = (double) Double.valueOf(str.trim());
            } catch (Exception e) {
            }
        }
        if (start == 0) {
            starView.setVisibility(GONE);
            scoreView.setVisibility(GONE);
            // The score text becomes 0.0 even though its view is hidden.
            str = "0.0";
        } else {
            starView.setVisibility(VISIBLE);
            scoreView.setVisibility(VISIBLE);
        }
        // An empty description hides its view; the comment view keeps whatever visibility it
        // already had.
        if (TextUtils.isEmpty(des)) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
        }
        scoreView.setText(str);

        descView.setText(des);

        commentView.setText(commentStr);


    }
}
