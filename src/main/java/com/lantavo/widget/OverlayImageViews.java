/*
 * Draws a row of overlapping round avatars loaded from URLs. Left padding shifts each one further
 * right inside this RelativeLayout, so later images sit on top of earlier ones. setImages also
 * puts a slightly larger white disc behind each avatar to form a border.
 */
package com.lantavo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantavo.activity.R;
import com.lantavo.ui.RoundAngleImageView;

import app.util.DensityUtil2;

import java.util.ArrayList;

import app.image.ImageLoader2;

/**
 * 叠加的图片
 *
 */
public class OverlayImageViews extends RelativeLayout {

    private Context context;

    public OverlayImageViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Deprecated
    public void setData(ArrayList<String> imgUrls) {
        if (imgUrls == null) {
            return;
        }
        removeAllViews();

        // dp18 holds 20dp in pixels; image i is padded left by i times this value.
        int dp18 = DensityUtil2.dp2px(context, 20);

        for (int i = 0; i < imgUrls.size(); i++) {

            FrameLayout view = (FrameLayout) inflate(context, R.layout.item_head_round2, null);

            ImageView imageView = view.findViewById(R.id.iv_head);

            ImageLoader2.load(imageView, imgUrls.get(i))
                    .placeholder(R.drawable.user_head_default)
                    .build()
                    .show();

            view.setPadding(i * dp18, 0, 0, 0);
            addView(view, i);
        }
    }

    public void setImages(ArrayList<String> imgUrls, int headHeight, int headWidth, int r) {

        int paddingDp = 1;
        float scale = context.getResources().getDisplayMetrics().density;
        // scalePadding is 1dp in pixels, rounded: density 2.75 gives (int) 3.25 = 3, and density 3
        // gives 3.
        int scalePadding = (int) (paddingDp * scale + 0.5f);
        if (imgUrls == null) {
            return;
        }
        removeAllViews();

        // Width and height arrive in dp and are multiplied by the rounded 1dp value, so 40 at
        // density 2.75 becomes 120 px rather than 110.
        headWidth = headWidth * scalePadding;
        headHeight = headHeight * scalePadding;
        // Each avatar is shifted by 60% of its width, so the next one covers 40% of it: a 120 px
        // head moves 72 px per image.
        int w = (int) (headWidth * 0.6);
        for (int i = 0; i < imgUrls.size(); i++) {

            FrameLayout view = new FrameLayout(context);

            RoundAngleImageView imageView = new RoundAngleImageView(context, r);
            RoundAngleImageView imageView2 = new RoundAngleImageView(context, r + 1);

            // Added first so the white disc draws behind the photo; it is 1dp larger on each side,
            // which leaves an even ring once the photo is centered.
            view.addView(imageView2);
            view.addView(imageView);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;

            imageView2.setImageDrawable(new ColorDrawable(Color.WHITE));
            imageView.getLayoutParams().width = headWidth;
            imageView.getLayoutParams().height = headHeight;
            imageView2.getLayoutParams().width = headWidth + 2 * scalePadding;
            imageView2.getLayoutParams().height = headHeight + 2 * scalePadding;

            ImageLoader2.load(imageView, imgUrls.get(i))
                    .placeholder(R.drawable.user_head_default)
                    .build()
                    .show();

            view.setPadding(i * w, 0, 0, 0);
            addView(view, i);
        }
    }

}
