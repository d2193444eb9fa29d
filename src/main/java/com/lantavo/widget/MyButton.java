/*
 * Applies a MyTypeFace in two steps: the Typeface from TypefaceUtils, then the paint style. MEDIUM
 * strokes the glyphs by one pixel; every other weight resets to a plain fill, which undoes an
 * earlier MEDIUM.
 */
package com.lantavo.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that takes the app's MyTypeFace weights; MEDIUM is drawn with a one-pixel
 * fill-and-stroke paint, as in MyTextView.
 */
public class MyButton extends AppCompatButton {

    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypeface(MyTypeFace type) {
        setTypeface(TypefaceUtils.toTypeface(type));
        Paint paint = getPaint();
        if (type == MyTypeFace.MEDIUM) {
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
        }
        // Changing the paint does not redraw the view by itself.
        invalidate();
    }
}
