/*
 * Keeps the letters as one-character strings along with the index of the touched one. Drawing and
 * touch share itemHeight, so a letter's touch band is the same band it is drawn in. A down or move
 * picks the letter under the finger, clamped to the ends, highlights it and notifies the listener
 * only when the index changes. An up or cancel clears the highlight without notifying anyone.
 */
package com.lantavo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar of index letters beside a list. Touching or dragging over it reports the letter
 * under the finger, once per change, so the list can jump to that section.
 */
public class SideIndexBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter, int position);
    }

    private static final int COLOR_NORMAL = 0xFF767676;
    private static final int COLOR_SELECTED = 0xFFFA4A3D;

    private String[] letters = new String[0];
    /**
     * -1 means no letter is touched; reset by setLetters, up and cancel.
     */
    private int selected = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;

    public SideIndexBar(Context context) {
        super(context);
        init();
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /**
     * Each character of the string becomes one entry, e.g. "ABC" gives A, B and C.
     */
    public void setLetters(String letters) {
        if (letters == null) {
            letters = "";
        }
        // Splits by UTF-16 char, so a character outside the basic plane becomes two entries.
        this.letters = new String[letters.length()];
        for (int i = 0; i < letters.length(); i++) {
            this.letters[i] = String.valueOf(letters.charAt(i));
        }
        // Clears the highlight, because the old index may not exist in the new list.
        selected = -1;
        invalidate();
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Each letter gets an equal share of the height, capped so that a few letters stay grouped
     * at the top instead of spreading over the whole bar.
     */
    private float itemHeight() {
        if (letters.length == 0) {
            return 0;
        }
        // Example: 11sp at density 2 gives 22px text and a 35.2px cap. With 26 letters in a 600px
        // bar, 600/26 ≈ 23.1px is used; with 5 letters the 35.2px cap wins and they stay together
        // at the top.
        float maxItem = paint.getTextSize() * 1.6f;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(maxItem, height / letters.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float item = itemHeight();
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // top is negative and bottom positive, so (item - bottom - top) / 2 puts the middle of the
        // glyph box at the middle of the band.
        float baselineOffset = (item - metrics.bottom - metrics.top) / 2f;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawText(letters[i], x, getPaddingTop() + item * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            // With no letters, returning false lets the touch go to the views underneath.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float item = itemHeight();
                // Example: with paddingTop 10 and item 20, a touch at y 55 gives (55 - 10) / 20 =
                // 2, the third letter. A touch above the first band or below the last clamps to
                // index 0 or to the last letter.
                int index = item <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / item);
                index = Math.max(0, Math.min(letters.length - 1, index));
                // Dragging within one band reports that letter only once.
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChanged(letters[index], index);
                    }
                }
                // Returning true on the down event keeps the following move and up events coming
                // to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
