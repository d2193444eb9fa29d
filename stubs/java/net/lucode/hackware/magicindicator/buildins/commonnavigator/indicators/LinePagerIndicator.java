/* Stand-in for MagicIndicator by hackware1993 (not served by Maven Central): only the members this app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom of the navigator that slides from title to title as the pager
 * scrolls. In MODE_EXACTLY the line is lineWidth wide and centred under its title; in
 * MODE_MATCH_EDGE it spans the whole title. The start interpolator drives the line's left edge
 * and the end interpolator its right edge, so the line stretches while it moves.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    private static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private List<PositionData> positionDataList;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        if (colors != null && !colors.isEmpty()) {
            int currentColor = colors.get(Math.abs(position) % colors.size());
            int nextColor = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        PositionData current = positionData(position);
        PositionData next = positionData(position + 1);

        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mode == MODE_EXACTLY) {
            leftX = current.mLeft + (current.width() - lineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - lineWidth) / 2;
            rightX = current.mLeft + (current.width() + lineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + lineWidth) / 2;
        } else {
            leftX = current.mLeft;
            nextLeftX = next.mLeft;
            rightX = current.mRight;
            nextRightX = next.mRight;
        }
        lineRect.left = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset);
        // The line always sits on the bottom edge, since this stub has neither MagicIndicator's
        // setYOffset, which can lift it, nor its setXOffset, which trims MODE_MATCH_EDGE lines.
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        invalidate();
    }

    /** The title's position; past the last title the last one is used. */
    private PositionData positionData(int index) {
        // Out-of-range indexes take the end title as it is, whereas MagicIndicator builds an
        // imitative position moved one title width per step beyond the end.
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        return positionDataList.get(index < 0 ? 0 : positionDataList.size() - 1);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    public void setMode(int mode) {
        // Mode 1 is refused here, while MagicIndicator also accepts MODE_WRAP_CONTENT (1), which
        // sizes the line to the title's content.
        if (mode != MODE_EXACTLY && mode != MODE_MATCH_EDGE) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }
}
