/*
 * A RelativeLayout that stacks avatar images so each sits partly over the previous one. The nth
 * child gets a left padding of n times a fixed step, and children are added in order, so later
 * ones draw on top. The older setData inflates a round-avatar layout per URL, while
 * setOverlayImages builds each avatar from two RoundAngleImageViews: a solid white image slightly
 * larger than the loaded image, placed behind it to form a ring. Images load through the
 * ImageLoader with a default head placeholder.
 */
package com.lantavo.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantavo.activity.R;
import com.lantavo.arms.imageloader.baselibrary.ImageLoaderOptions;

import common.app.util.ScreenUtil;

import java.util.ArrayList;

/**
 * Android重叠效果的实现
 */
public class OverlayImageViews extends RelativeLayout {
    private Context context;

    public OverlayImageViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public OverlayImageViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OverlayImageViews(Context context) {
        super(context);
        this.context = context;
    }

    @Deprecated
    public void setData(ArrayList<String> data) {
        if (data == null) return;
        removeAllViews();
        // Step of 20 dp: avatar i starts 20 × i dp from the left edge.
        int w = ScreenUtil.dp2px(context, 20);
        for (int i = 0; i < data.size(); i++) {
            FrameLayout view = (FrameLayout) View.inflate(context, R.layout.item_head_round2, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_head);
            ImageLoaderOptions.Builder options = com.lantavo.arms.image.ImageLoader.load(imageView, data.get(i));
            options.placeholder(R.mipmap.user_head_default);
            options.build().show();
            view.setPadding(i * w, 0, 0, 0);  //关键在这,进行错位操作
            addView(view, i);

        }
    }

    public void setOverlayImages(ArrayList<String> images, int wh, int ov, int addborder) {
        final float density = context.getResources().getDisplayMetrics().density;
        // one dp in pixels
        int border = (int) (density * 1.0f + 0.5f);
        if (images == null) {
            return;
        }
        removeAllViews();
        // ov and wh are dp counts for the image width and height, each multiplied by one dp in
        // pixels; e.g. ov 30 at density 2 gives w 60 and a step of 36 px, so each next avatar is
        // shifted by 60 percent of the image width.
        int w = ov * border;
        int offset = (int) (w * 0.6);
        for (int i = 0; i < images.size(); i++) {
            FrameLayout frameLayout = new FrameLayout(context);
            // addborder is the corner radius of the image and one more is used for the white
            // backing, both as dp that RoundAngleImageView scales by density, so the backing's
            // corners follow the image's curve.
            ImageView outImage = new RoundAngleImageView(context, addborder);
            ImageView inImage = new RoundAngleImageView(context, addborder + 1);
            frameLayout.addView(inImage);
            frameLayout.addView(outImage);
            //设置外框图层的重心为居中布局
            ((FrameLayout.LayoutParams) outImage.getLayoutParams()).gravity = Gravity.CENTER;

            //设置内部图层的颜色
            inImage.setImageDrawable(new ColorDrawable(0xffffffff));

            outImage.getLayoutParams().width = w;
            outImage.getLayoutParams().height = wh * border;
            // The backing is one dp larger on each side, e.g. 60 px wide image, 64 px backing at
            // density 2.
            inImage.getLayoutParams().width = outImage.getLayoutParams().width + border * 2;
            inImage.getLayoutParams().height = outImage.getLayoutParams().height + border * 2;

            ImageLoaderOptions.Builder options = com.lantavo.arms.image.ImageLoader.load(outImage, images.get(i));
            options.placeholder(R.mipmap.user_head_default);
            options.build().show();

            frameLayout.setPadding(i * offset, 0, 0, 0);  //关键在这,进行错位操作
            addView(frameLayout, i);
        }
    }

}
