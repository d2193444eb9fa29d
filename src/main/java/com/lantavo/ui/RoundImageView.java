/*
 * Rounds the corners of an ImageView by drawing it into an offscreen bitmap, erasing a wedge at
 * each corner, then copying the bitmap onto the real canvas. init fixes the radius and both paints
 * once. Each corner path is two view edges plus a quarter arc of an oval 2r across, so the erased
 * area is the square corner minus the quarter circle.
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
 * 圆角ImageView
 */
@Deprecated
public class RoundImageView extends ImageView {

    private Paint bitmapPaint;
    private Paint maskPaint;
    private int cornerRadius = 0;

    public RoundImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // 半径
            cornerRadius = obtainStyledAttributes.getDimensionPixelSize(0, cornerRadius);
        } else {
            // Scales the field's current value by density; since the field starts at 0, this
            // branch leaves it at 0.
            float density = context.getResources().getDisplayMetrics().density;
            // 将半径从dp转成px
            cornerRadius = (int) (cornerRadius * density);
        }

        maskPaint = new Paint();
        // An opaque source with DST_OUT clears the destination wherever the path covers it, so
        // each corner becomes fully transparent, with soft anti-aliased edges.
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        // 产生一个背景透明镂空的圆角矩形
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas1) {

        // Allocated anew on each draw at the view's current size. ARGB_8888 keeps the alpha
        // channel that the erased corners need, and createBitmap rejects a width or height of 0.
        Bitmap offScreenBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offScreenCanvas = new Canvas(offScreenBitmap);
        // Erasing on this private bitmap confines DST_OUT to the view's own pixels instead of
        // whatever canvas1 already holds.
        super.draw(offScreenCanvas);
        // 在离屏画布上把四个角挖空
        drawTopLeftCorner(offScreenCanvas);
        drawTopRightCorner(offScreenCanvas);
        drawBottomLeftCorner(offScreenCanvas);
        drawBottomRightCorner(offScreenCanvas);

        canvas1.drawBitmap(offScreenBitmap, 0, 0, bitmapPaint);
    }

    private void drawTopLeftCorner(Canvas canvas){
        // 左上角的圆角矩形
        Path path01 = new Path();
        path01.moveTo(0, cornerRadius);
        path01.lineTo(0, 0);
        // 填补圆角和直角之间的缝隙
        path01.lineTo(cornerRadius, 0);
        // From the oval's top point (r, 0) the arc sweeps 90° counterclockwise to its left point
        // (0, r), exactly where the last line ended. For r = 10 the wedge is 100 − 25π ≈ 21.5 px².
        path01.arcTo(new RectF(0, 0, cornerRadius *2, cornerRadius *2), -90, -90);
        path01.close();
        // 在Canvas中减去一个圆角矩形(实际是一个被透空的圆角矩形)
        canvas.drawPath(path01, maskPaint);
    }

    private void drawTopRightCorner(Canvas canvas){
        // 右上角的圆角矩形
        Path path02 = new Path();
        path02.moveTo(getWidth(), cornerRadius);
        path02.lineTo(getWidth(), 0);
        // 填补圆角和直角之间的缝隙
        path02.lineTo(getWidth() - cornerRadius, 0);
        // From the top point (w − r, 0) the arc sweeps 90° clockwise to (w, r), where the path
        // began.
        path02.arcTo(new RectF(getWidth() - cornerRadius *2, 0, getWidth() , cornerRadius *2 + 0), -90, 90);
        path02.close();
        // 在Canvas中减去一个圆角矩形(实际是一个被透空的圆角矩形)
        canvas.drawPath(path02, maskPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        // 左下角的圆角矩形
        Path path03 = new Path();
        path03.moveTo(0, getHeight() - cornerRadius);
        path03.lineTo(0, getHeight());
        // 填补圆角和直角之间的缝隙
        path03.lineTo(cornerRadius, getHeight());
        path03.arcTo(new RectF(0, getHeight() - cornerRadius *2, cornerRadius *2 + 0, getHeight()), 90, 90);
        path03.close();
        // 在Canvas中减去一个圆角矩形(实际是一个被透空的圆角矩形)
        canvas.drawPath(path03, maskPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        // 右下角的圆角矩形
        Path path04 = new Path();
        path04.moveTo(getWidth() - cornerRadius, getHeight());
        path04.lineTo(getWidth(), getHeight());
        // 填补圆角和直角之间的缝隙
        path04.lineTo(getWidth(), getHeight()- cornerRadius);
        // Sweeps from the right point (w, h − r) to the bottom point (w − r, h), where the path
        // began.
        path04.arcTo(new RectF(getWidth() - cornerRadius *2, getHeight() - cornerRadius *2, getWidth(), getHeight()), 0, 90);
        path04.close();
        // 在Canvas中减去一个圆角矩形(实际是一个被透空的圆角矩形)
        canvas.drawPath(path04, maskPaint);
    }
}
