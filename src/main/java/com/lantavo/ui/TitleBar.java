/*
 * Builds a title bar from an inflated layout with a back icon, a title, a right text button and a
 * divider line, plus a setter for each. Only the two-argument constructor applies XML attributes,
 * after initView has found the child views it changes.
 */
package com.lantavo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.activity.R;

@Deprecated
public class TitleBar extends RelativeLayout {

    private TextView titleView;
    private TextView rightButton;
    private ImageButton leftButton,backButton;
    private RelativeLayout titleLayout;
    private View titleLine;

    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // getIndexCount covers only the attributes present in the XML, so absent ones leave the
        // layout's defaults untouched.
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i)
        {
            int attr = a.getIndex(i);
            switch (attr)
            {
                case 0:
                    leftButton.setImageResource(a.getResourceId(attr, R.mipmap.icon_backhome));
                    break;
                case 1:
                    rightButton.setText(a.getString(attr));
                    break;
                case 2:
                    // The visibility flags default to true; only an explicit false hides the back
                    // button or, below, the line.
                    if(!a.getBoolean(attr,true)){
                        leftButton.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if(!a.getBoolean(attr,true)){
                        titleLine.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    titleView.setText(a.getString(attr));
                    break;
                case 5:
                    titleView.setTextColor(a.getColor(attr,getResources().getColor(com.lantavo.activity.R.color.white)));
                    break;
            }
        }
        a.recycle();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @SuppressLint("ResourceType")
    private void initView(Context context) {
        View.inflate(context, R.layout.layout_title2, this);

        titleView = (TextView) findViewById(R.id.tv_title);
        rightButton = (TextView) findViewById(R.id.btn_right);
        leftButton = (ImageButton) findViewById(R.id.btn_back);
        titleLayout = (RelativeLayout) findViewById(com.lantavo.activity.R.id.layout_title);
        // Looks up the same id as leftButton, so both fields refer to one view.
        backButton =(ImageButton) findViewById(R.id.btn_back);
        titleLine = findViewById(R.id.title_line);
        // Runs after super has applied the XML attributes, so it replaces any id given there.
        this.setId(R.id.titleBar);
        // A background from XML is kept; the grey default applies only when none was set.
        if(getBackground()==null) {
            setBackgroundColor(Color.parseColor("#eeeff3"));
        }
    }

    public void setLeftIcon(int resId){
        leftButton.setImageResource(resId);
    }

    public void setMarquee(boolean isMarquee){
        // Marquee scrolling runs only on a focused TextView, so the view is made focusable and
        // given focus. A repeat limit of -1 scrolls without end.
        titleView.setFocusableInTouchMode(true);
        titleView.setFocusable(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(-1);
        titleView.requestFocus();
    }

    public void setShowLine(boolean isShowLine){
        if(isShowLine){
            titleLine.setVisibility(View.VISIBLE);
        }else{
            // GONE also removes the line's space from the layout.
            titleLine.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setTitleColor(int color){
        titleView.setTextColor(color);
    }
}
