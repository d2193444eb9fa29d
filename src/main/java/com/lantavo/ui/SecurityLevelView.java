/*
 * Shows a privacy safety level as a row of three icons above a caption, chosen by
 * setSecurityLevel. initViews builds the children in fixed positions and starts at level 0, which
 * hides the view. setSecurityLevel then reads the three icons back by index, so it relies on that
 * layout staying intact.
 */
package com.lantavo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;

/**
 * 安全隐私等级
 */
public class SecurityLevelView extends LinearLayout {

    private LinearLayout iconContainer;
    private TextView levelText;
    private Context mContext;

    public SecurityLevelView(Context context) {
        // Every constructor chains to the three-argument one, so the children exist whichever
        // constructor is used.
        this(context, null);
    }

    public SecurityLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }



    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Clears any children so the icon row and the caption always sit at indexes 0 and 1.
        removeAllViews();

        iconContainer = new LinearLayout(mContext);
        iconContainer.setOrientation(HORIZONTAL);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        for (int i=0; i<3; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Padding is 5dp on the left, right and bottom, with none on top, which spaces the
            // icons apart and from the caption.
            imageView.setPadding(padding, 0, padding, padding);
            iconContainer.addView(imageView, i);
        }

        levelText = new TextView(mContext);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        levelText.setGravity(Gravity.CENTER);

        addView(iconContainer, 0);
        addView(levelText, 1);

        // Level 0 leaves the view INVISIBLE until a caller sets a real level.
        setSecurityLevel(0);

    }


    /**
     * 设置隐私安全级别
     * @param level 传0(隐藏),1,2,3
     */
    public void setSecurityLevel(int level) {
        // These casts assume the three ImageViews added in initViews, so initViews must have run
        // first.
        ImageView imgView01 = (ImageView) iconContainer.getChildAt(0);
        ImageView imgView02 = (ImageView) iconContainer.getChildAt(1);
        ImageView imgView03 = (ImageView) iconContainer.getChildAt(2);

        // Levels 3 and 2 show that many middle icons with green text, and level 1 shows one low
        // icon with red text. Any other value matches no case and changes nothing.
        switch(level) {
            case 3:
                setVisibility(View.VISIBLE);
                imgView01.setImageResource(R.mipmap.ico_security_middle);
                imgView02.setImageResource(R.mipmap.ico_security_middle);
                imgView03.setImageResource(R.mipmap.ico_security_middle);
                levelText.setText(R.string.securitylevel3);
                levelText.setTextColor(Color.parseColor("#009879"));
                break;

            case 2:
                setVisibility(View.VISIBLE);
                imgView01.setImageResource(R.mipmap.ico_security_middle);
                imgView02.setImageResource(R.mipmap.ico_security_middle);
                imgView03.setImageResource(R.mipmap.ico_security_empty);
                levelText.setText(R.string.securitylevel2);
                levelText.setTextColor(Color.parseColor("#009879"));
                break;

            case 1:
                setVisibility(VISIBLE);
                imgView01.setImageResource(R.mipmap.ico_security_low);
                imgView02.setImageResource(R.mipmap.ico_security_empty);
                imgView03.setImageResource(R.mipmap.ico_security_empty);
                levelText.setText(R.string.securitylevel1);
                levelText.setTextColor(0xfff1162d);
                break;

            // The caption keeps its previous text here; INVISIBLE still takes up layout space,
            // unlike GONE.
            case 0:
                imgView01.setImageResource(R.mipmap.ico_security_empty);
                imgView02.setImageResource(R.mipmap.ico_security_empty);
                imgView03.setImageResource(R.mipmap.ico_security_empty);
                setVisibility(INVISIBLE);
                break;
        }
    }

}
