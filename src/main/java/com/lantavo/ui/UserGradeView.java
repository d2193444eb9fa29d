/*
 * Inflates layout_share_grade into itself and keeps a reference to its layout_stars container.
 * grade and showStars keep their defaults of 0 and true.
 */
package com.lantavo.ui;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lantavo.activity.R;

public class UserGradeView extends LinearLayout {

    private Context context;
    private int grade = 0;
    private boolean showStars = true;
    private LinearLayout starsLayout;

    public UserGradeView(Context context) {
        super(context);
        initView(context, null);
    }

    public UserGradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public UserGradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // With this as the root, the layout's views are attached to this view and the returned
        // view is this, so a second call would add another copy.
        View view = View.inflate(this.context, R.layout.layout_share_grade, this);
        starsLayout = (LinearLayout) view.findViewById(R.id.layout_stars);
    }
}
