/*
 * Draws five stars as grey ones with a lit layer over them, clipped to the mark, and turns a touch
 * position into a mark. Touch and setStarMark both pass the value through normalize, store it in
 * starMark, tell the listener and redraw, so onDraw and getStarMark always see a value in 0..5.
 * The integer flag changes how a mark is rounded, and the difference flag changes which icon
 * lights the stars.
 */
package com.lantavo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lantavo.activity.R;

import app.helper.DensityUtils;

/**
 * A row of five stars that shows a mark and, unless drawing is switched off, lets the user set it
 * by touching or dragging along the row. Every change of the mark, from touch or from code, is
 * reported to the listener.
 */
public class StarBar extends View {

    /**
     * Called with the normalized mark, both for marks set from code and for every press on the
     * bar.
     */
    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private static final int STAR_COUNT = 5;

    /**
     * Face icons for marks 1 to 5; the index is the mark rounded up, minus one.
     */
    private final int[] markFaces = {
            R.drawable.grade_ico_1star_active, R.drawable.grade_ico_2star_active,
            R.drawable.grade_ico_3star_active, R.drawable.grade_ico_4star_active,
            R.drawable.grade_ico_5star_active};

    private Drawable fullStar;
    private Drawable emptyStar;
    private int starSize;
    private int starDistance;
    /**
     * Always in 0..5 after normalize: one decimal, or a whole number when integer marks are on.
     */
    private float starMark;
    private boolean integerMark;
    private boolean difference;
    private boolean canDraw = true;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context) {
        super(context);
        init(context);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        fullStar = ContextCompat.getDrawable(context, R.mipmap.ico_star);
        emptyStar = ContextCompat.getDrawable(context, R.mipmap.ico_star_grey);
        // Each star is 24 dp square, with 10 dp between stars.
        starSize = DensityUtils.dp2px(context, 24);
        starDistance = DensityUtils.dp2px(context, 10);
    }

    /**
     * With integer marks on, a touch or a set mark is rounded up to whole stars.
     */
    public void setIntegerMark(boolean integerMark) {
        // Affects only later marks; the current mark is not rounded again.
        this.integerMark = integerMark;
    }

    /**
     * With difference on, the lit stars take the face icon of the current mark (one face per
     * level from 1 to 5) instead of the plain star, so each level looks different.
     */
    public void setDifference(boolean difference) {
        this.difference = difference;
        invalidate();
    }

    /**
     * Off makes the bar read-only: it keeps showing its mark but ignores touches.
     */
    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    public float getStarMark() {
        return starMark;
    }

    /**
     * Clamped to 0..5; with integer marks the value is rounded up, otherwise kept to one decimal.
     */
    public void setStarMark(float mark) {
        starMark = normalize(mark);
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
        invalidate();
    }

    private float normalize(float mark) {
        // Example: 1.25 becomes 1.3, because Math.round of 12.5 gives 13, or 2 when integer marks
        // are on. A mark of 7 is clamped to 5, and -1 to 0.
        mark = Math.max(0, Math.min(STAR_COUNT, mark));
        return integerMark ? (float) Math.ceil(mark) : Math.round(mark * 10) / 10f;
    }

    /**
     * A text mark such as "4" or "3.5"; empty or non-numeric text sets no mark.
     */
    public void setStarMark(String mark) {
        if (TextUtils.isEmpty(mark)) {
            return;
        }
        try {
            setStarMark(Float.parseFloat(mark.trim()));
        } catch (NumberFormatException e) {
            // nothing to show
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps, plus padding. At a density of 1 that is 120 + 40 = 160 px wide
        // and 24 px tall before padding.
        int width = getPaddingLeft() + getPaddingRight() + starSize * STAR_COUNT + starDistance * (STAR_COUNT - 1);
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable lit = fullStar;
        // Marks below 1 keep the plain star. From 1 up the face index is ceil(mark) - 1, so 3.5
        // uses the four-star face. normalize keeps the mark at most 5, so the index stays inside
        // the array.
        if (difference && starMark >= 1) {
            lit = ContextCompat.getDrawable(getContext(), markFaces[(int) Math.ceil(starMark) - 1]);
        }
        int top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            int left = getPaddingLeft() + i * (starSize + starDistance);
            // The grey star is drawn whole at every position, and the lit one goes over it only as
            // far as the mark reaches.
            drawStar(canvas, emptyStar, left, top, 1f);
            // The lit share of star i. With a mark of 3.5, stars 0 to 2 get 1, star 3 gets 0.5 and
            // star 4 gets 0.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                drawStar(canvas, lit, left, top, fill);
            }
        }
    }

    /**
     * Draws the star, cut at the given fraction of its width for a partly lit star.
     */
    private void drawStar(Canvas canvas, Drawable star, int left, int top, float fraction) {
        if (star == null) {
            return;
        }
        // save and restore keep the clip limited to this one star.
        canvas.save();
        canvas.clipRect(left, top, left + starSize * fraction, top + starSize);
        star.setBounds(left, top, left + starSize, top + starSize);
        star.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw) {
            // Returning false lets the touch go to the parent instead.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float x = event.getX() - getPaddingLeft();
                // Each star owns its width plus the gap after it.
                float mark = x / (starSize + starDistance);
                // Example at a density of 1: x = 40 gives 40 / 34 = 1.18, so star 1, and 6 px into
                // that star is 6 / 24 = 0.25, giving a mark of 1.25. A touch in a gap counts as
                // the whole star before it, and a touch left of the padding gives 0.
                float inStar = x - (int) mark * (starSize + starDistance);
                mark = (int) mark + Math.min(1f, Math.max(0f, inStar / starSize));
                // A press always reports; a drag only when it moves the mark.
                if (event.getAction() == MotionEvent.ACTION_DOWN || normalize(mark) != starMark) {
                    setStarMark(mark);
                }
                // Consuming the down event is what lets this view receive the move events that
                // follow.
                return true;
            default:
                return true;
        }
    }
}
