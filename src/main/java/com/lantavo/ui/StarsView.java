/*
 * Shows a star rating as a row of star images followed by a number. buildStars creates the star
 * and text children. The XML constructor reads the star count, gap, images and text style, then
 * builds. setScore lights the first stars up to the rounded rating and writes the raw text. The
 * one-argument constructor reads no attributes, so its star images and text color stay 0.
 */
package com.lantavo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantavo.activity.R;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;

import app.util.DensityUtil;

/**
 * 星星控件
 */
@Deprecated
public class StarsView extends LinearLayout {

    private int lightStarRes;
    private int greyStarRes;
    /**
     * -1 marks that XML gave no size, and buildStars then falls back to 14dp.
     */
    private int textSize = -1;
    private int textColor;
    private MyTextView textView;

    public StarsView(Context context) {
        // This constructor never calls buildStars, so textView stays null and setScore or
        // setLightStars will throw until buildStars is called.
        super(context);

    }

    /**
     * Rebuilds starCount image views plus one trailing text view. setScore depends on the text
     * being the last child.
     */
    public void buildStars(Context context, int starCount, int minStartGap) {

        removeAllViews();

        for (int i = 0; i < starCount; i++) {

            ImageView imageView = new ImageView(context);

            // Only the stars after the first get the gap as left padding, so no gap sits before
            // the first star.
            if (i > 0) {
                imageView.setPadding(minStartGap, 0, 0, 0);
            }

            addView(imageView, i);
        }

        textView = new MyTextView(context);
        if(textSize==-1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        }else{
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }
        textView.setTextColor(textColor);
        textView.setPadding(DensityUtil.dpToPx(context,4), 0, 0, 0);
        textView.setTypeface(MyTypeFace.NUMBER_BOLD);
        addView(textView, getChildCount());



        // Lights every star and shows the count itself, e.g. "5" for five stars, until a caller
        // sets a real score.
        this.setScore("" + starCount, lightStarRes, greyStarRes);
    }

    public void setLightStars(String rating){
        // Always uses the large star images and ignores those read from XML.
        this.setScore(rating, R.mipmap.ico_star, R.mipmap.ico_star_grey);
    }


    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarsView, 0, 0);

        int starCount = 5;
        // This 5dp value survives only when a is null; otherwise index 7, with a fallback of 0,
        // replaces it.
        float minStarGap = DensityUtil.dpToPx(context, 5);

        // Index 7 is read as a dimension in px and passed on as is. The boolean at 6 is read and
        // discarded.
        if (a != null) {
            starCount = a.getInteger(8, 5);
            minStarGap = a.getDimension(7, 0);
            lightStarRes = a.getResourceId(3, R.mipmap.ico_star);
            greyStarRes = a.getResourceId(0, R.mipmap.ico_star_grey);
            a.getBoolean(6, false);

            textColor = a.getColor(1,0xff202020);
            textSize = a.getDimensionPixelSize(5,-1);
            a.recycle();
        }

        buildStars(context, starCount, (int) minStarGap);
    }


    /**
     * Style 1 draws the small star set; any other style keeps the stars set in XML.
     */
    public void setScore(String rating, int style) {
        if (style == 1) {
            setScore(rating, R.drawable.ico_star_small, R.drawable.ico_star_small_grey);
        } else {
            setScore(rating, lightStarRes, greyStarRes);
        }
    }

    public void setScore(String rating, int lightStar, int greyStar) {

        if (TextUtils.isEmpty(rating)) {
            rating = "";
        }
        // Unparseable text, including the empty string, throws inside the try and leaves 0 stars
        // lit.
        long ratingCount = 0;
        try {
            // Rounds half up: "3.5" lights 4 stars and "3.4" lights 3, while the text still reads
            // "3.5" or "3.4".
            ratingCount = Math.round(Double.valueOf(rating));
        } catch (Exception e) {
        }
        // 最后一个子控件是文字
        int childCount = this.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {

            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setVisibility(View.VISIBLE);
            if (i < ratingCount) {
                imageView.setImageResource(lightStar);
            } else {
                // A grey image id of 0 hides unlit stars with GONE instead, collapsing their
                // space.
                if (greyStar == 0) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setImageResource(greyStar);
                }
            }
        }

        textView.setVisibility(View.VISIBLE);
        textView.setText(rating);

    }
}
