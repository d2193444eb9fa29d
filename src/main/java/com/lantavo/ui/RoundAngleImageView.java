/*
 * An ImageView that draws itself into an offscreen ARGB bitmap, erases all four corners outside
 * elliptical arcs with radii radiusX and radiusY, and then copies the bitmap to the real canvas.
 * When XML attributes are given, the radii come from the styleable attributes in pixels. Otherwise
 * the stored value, 10 by default or the int passed to the two-argument constructor, is treated as
 * dp and multiplied by density. Initialization also forces center-crop scaling. OverlayImageViews
 * uses the int constructor to build rounded avatars and their white backing.
 */
package com.lantavo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lantavo.activity.R;

/**
 * 自定义圆角 ImageView
 */
@Deprecated
public class RoundAngleImageView extends ImageView {

    /**
     * These start as dp counts and become pixels in initAttrs; e.g. 10 at density 3 becomes 30 px.
     */
    private int radiusX = 10;
    private int radiusY = 10;
    private Paint cornerPaint;
    private Paint layerPaint;

    public RoundAngleImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public RoundAngleImageView(Context context, int radius) {
        super(context);
        // The radius must be set before initAttrs, which multiplies it by density.
        this.radiusX = this.radiusY = radius;
        initAttrs(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            // The horizontal radius comes from styleable index 1 and the vertical from index 0;
            // each falls back to 10 px, without density scaling, when absent.
            radiusX = a.getDimensionPixelSize(1, radiusX);
            radiusY = a.getDimensionPixelSize(0, radiusY);
        } else {
            radiusX = (int)(radiusX * context.getResources().getDisplayMetrics().density);
            radiusY = (int)(radiusY * context.getResources().getDisplayMetrics().density);
        }
        cornerPaint = new Paint();
        //画笔颜色为白色
        cornerPaint.setColor(Color.WHITE);
        //设置画笔抗锯齿
        cornerPaint.setAntiAlias(true);
        //设置画笔的Xfermode--Xfermode 负责绘制两层重叠交叉的部分的显示效果
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);

        // This runs after the superclass has applied any XML scaleType, so center-crop always
        // replaces it.
        setScaleType(ScaleType.CENTER_CROP);
    }


    @Override
    public void draw(Canvas canvas) {
        //画各角
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);


        // The view draws into the offscreen bitmap first, so DST_OUT below clears only these
        // pixels to transparent rather than the parent's content. A new bitmap is allocated on
        // each draw.
        super.draw(bitmapCanvas);
        drawTopLeftCorner(bitmapCanvas);//左上角
        drawTopRightCorner(bitmapCanvas);//右上角
        drawBottomLeftCorner(bitmapCanvas);//左下角
        drawBottomRightCorner(bitmapCanvas);//右下角
        // layerPaint has no transfer mode, so the cleared corners stay transparent over whatever
        // the parent drew.
        canvas.drawBitmap(bitmap, 0, 0, layerPaint);
    }

    /**
     * 绘制左下角
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        // Each corner path runs from one end of the arc along the two edges to the other end, then
        // arcTo draws the quarter ellipse back; the closed region between the corner and the curve
        // is what DST_OUT erases.
        Path path = new Path();
        path.moveTo(0, getHeight() - radiusY);
        path.lineTo(0, getHeight());
        path.lineTo(radiusX, getHeight());
        // Bottom-left quarter, from 90° (bottom) through 180° (left) of the ellipse in the
        // 2·radiusX by 2·radiusY box at the corner; e.g. with 30 px radii on a 100 px high view
        // the box spans x 0..60 and y 40..100.
        path.arcTo(new RectF(0,
                        getHeight() - radiusY * 2,
                        0 + radiusX * 2,
                        getHeight()),
                90,
                90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 绘制左上角
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, radiusY);
        path.lineTo(0, 0);
        path.lineTo(radiusX, 0);

        // Sweeps −90° from the top point (−90°) counterclockwise to the left point (−180°), which
        // lies at the moveTo point.
        path.arcTo(new RectF(0,
                        0,
                        0 + radiusX * 2,
                        0 + radiusY * 2),
                -90,
                -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 绘制右上角
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), radiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radiusX, 0);

        // Sweeps from the top point (−90°) clockwise to the right point (0°) at (width, radiusY).
        path.arcTo(new RectF(getWidth() - radiusX * 2,
                        0,
                        getWidth(),
                        0 + radiusY * 2),
                -90,
                90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 绘制右下角
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - radiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - radiusY);

        // Sweeps from the right point (0°) clockwise to the bottom point (90°), ending at the
        // moveTo point so close() yields a tight shape.
        path.arcTo(new RectF(getWidth() - radiusX * 2,
                        getHeight() - radiusY * 2,
                        getWidth(),
                        getHeight()),
                0,
                90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }


}
