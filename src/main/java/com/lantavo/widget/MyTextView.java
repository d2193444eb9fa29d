/*
 * Applies one of the app's MyTypeFace fonts, taken from a layout attribute or the inherited text
 * style, and makes MEDIUM glyphs heavier by stroking their outlines.
 */
package com.lantavo.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lantavo.activity.R;

public class MyTextView extends AppCompatTextView {

    MyTypeFace fontType;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 0 means no font was set in the layout; this local shadows the field, which is why the
        // field is assigned through this.fontType below.
        int fontType = context.obtainStyledAttributes(attrs, R.styleable.MyTextView).getInt(0, 0);
        if (fontType == 0) {
            // no font set in xml: derive it from the text style, other styles keep their typeface
            Typeface typeFace = getTypeface();
            if (typeFace == null) {
                fontType = 1;
            } else {
                // Typeface.getStyle gives 0 for NORMAL, which maps to font index 1, and 1 for
                // BOLD, which maps to index 3; italic styles return early and leave the field
                // null.
                switch (typeFace.getStyle()) {
                    case 0:
                        fontType = 1;
                        break;
                    case 1:
                        fontType = 3;
                        break;
                    default:
                        return;
                }
            }
        }
        this.fontType = TypefaceUtils.typeFaceFromIndex(fontType);
        setTypeface(this.fontType);
    }

    public void setTypeface(MyTypeFace type) {
        Typeface old = TypefaceUtils.toTypeface(type);

        fontType = type;
        setTypeface(old);
        // A 1px FILL_AND_STROKE outline makes MEDIUM text heavier; every other type sets the
        // stroke width back to 0.
        if (fontType == MyTypeFace.MEDIUM) {
            Paint paint = getPaint();
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            getPaint().setStrokeWidth(0);
        }

    }

    public MyTextView(Context context) {
        super(context);
        setTypeface(MyTypeFace.NORMAL);
    }
}
