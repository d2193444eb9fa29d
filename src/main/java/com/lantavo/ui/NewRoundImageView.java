/*
 * An AppCompatImageView that renders itself into an offscreen ARGB bitmap, erases the two top
 * corners outside a quarter circle of the given radius, then copies the bitmap to the real canvas.
 * The result has rounded top corners and square bottom ones. The radius comes from the
 * RoundImageView styleable attributes in pixels when XML attributes exist; without them the
 * default of zero is scaled by density, which leaves it zero.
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

import androidx.appcompat.widget.AppCompatImageView;

import com.lantavo.activity.R;

public class NewRoundImageView extends AppCompatImageView {

    private int radius = 0;
    private Paint cornerPaint;
    private Paint layerPaint;

    public NewRoundImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public NewRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public NewRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // Reads styleable index 0; the current radius is the fallback when the attribute is
            // absent.
            radius = a.getDimensionPixelSize(0, radius);
        } else {
            radius = (int)(radius * context.getResources().getDisplayMetrics().density);
        }
        cornerPaint = new Paint();
        //画笔颜色为白色
        cornerPaint.setColor(Color.WHITE);
        //设置画笔抗锯齿
        cornerPaint.setAntiAlias(true);
        //设置画笔的Xfermode--Xfermode 负责绘制两层重叠交叉的部分的显示效果
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // Plain paint for the final copy, so the transparent corners cut in the bitmap stay
        // transparent over the parent.
        layerPaint.setXfermode(null);
    }


    @Override
    public void draw(Canvas canvas) {
        //画各角
        if (getWidth() <= 0 || getHeight() <= 0) {
            // Before layout the size is zero and createBitmap rejects a zero size, so the view
            // draws normally with no rounding.
            super.draw(canvas);
            return;
        }
        // A new full-size bitmap is allocated on every draw; the corners are cut in it rather than
        // on the passed canvas, so DST_OUT erases only this view's own pixels.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        super.draw(bitmapCanvas);
        drawTopLeftCorner(bitmapCanvas);//左上角
        drawTopRightCorner(bitmapCanvas);//右上角
        canvas.drawBitmap(bitmap, 0, 0, layerPaint);

    }

    /**
     * 绘制左上角
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, radius);
        path.lineTo(0, 0);
        path.lineTo(radius, 0);

        // The arc runs counterclockwise from the top (−90°) to the left (−180°) of the circle in
        // the 2r square at the origin, closing a region between the corner and the curve that
        // DST_OUT clears. With radius 12 the square spans 0..24.
        path.arcTo(new RectF(0,
                        0,
                        0 + radius * 2,
                        0 + radius * 2),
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
        path.moveTo(getWidth(), radius);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radius, 0);

        // Mirror of the left corner: the arc sweeps clockwise from the top (−90°) to the right
        // (0°) of the circle in the 2r square at the right edge.
        path.arcTo(new RectF(getWidth() - radius * 2,
                        0,
                        getWidth(),
                        0 + radius * 2),
                -90,
                90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }


}
