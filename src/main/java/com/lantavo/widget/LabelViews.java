/*
 * Every setDate removes all chips and builds them again, so no earlier chip stays behind.
 * textSizeSp is read when a chip is built. createLabel and parseColor are static and
 * package-visible.
 */
package com.lantavo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.mvp.model.bean.BusinessBean;

import java.util.List;

import app.helper.DensityUtils;

/**
 * One row of label chips, one per BusinessBean, each drawn with the bean's own text, fill and
 * border colours. Chips that do not fit the row are cut off at its end.
 */
public class LabelViews extends LinearLayout {

    /**
     * Chip text size in sp; 11 until setLabelTextSize changes it, and it applies only to chips
     * built afterwards.
     */
    private float textSizeSp = 11;

    public LabelViews(Context context) {
        super(context);
        init();
    }

    public LabelViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    void setLabelTextSize(float sp) {
        this.textSizeSp = sp;
    }

    /**
     * Replaces the chips; a null list, or beans without text, leave the row empty.
     */
    public void setDate(List<BusinessBean> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        // A 4dp left margin goes on every chip except the first, so the row has no leading gap.
        int gap = DensityUtils.dp2px(getContext(), 4);
        for (BusinessBean bean : labels) {
            // A skipped bean adds neither a chip nor a gap, because the margin check counts only
            // chips that were actually added.
            if (bean == null || TextUtils.isEmpty(bean.getFont())) {
                continue;
            }
            TextView label = createLabel(getContext(), bean, textSizeSp);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Example: beans A, null and B give chips A and B with one 4dp gap between them.
            if (getChildCount() > 0) {
                lp.leftMargin = gap;
            }
            addView(label, lp);
        }
    }

    /**
     * Builds one chip: 2dp rounded corners, a thin border, and the bean's colours. Missing or
     * unparseable colours fall back to grey text on a transparent fill with a grey border.
     */
    static TextView createLabel(Context context, BusinessBean bean, float textSizeSp) {
        TextView label = new TextView(context);
        label.setText(bean.getFont());
        label.setSingleLine(true);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // The text colour is also the border fallback below, so a chip with only a font colour
        // gets a border in that colour.
        int textColor = parseColor(bean.getFontColor(), 0xFF767676);
        label.setTextColor(textColor);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dp2px(context, 2));
        background.setColor(parseColor(bean.getBgColor(), Color.TRANSPARENT));
        // The max keeps the border at least 1 px even if converting half a dp yields 0.
        int stroke = Math.max(1, DensityUtils.dp2px(context, 0.5f));
        background.setStroke(stroke, parseColor(bean.getBorderColor(), textColor));
        label.setBackground(background);

        int horizontal = DensityUtils.dp2px(context, 4);
        int vertical = DensityUtils.dp2px(context, 1);
        label.setPadding(horizontal, vertical, horizontal, vertical);
        return label;
    }

    /**
     * Accepts "#RRGGBB", "#AARRGGBB" or the same without "#".
     */
    static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        String value = color.trim();
        // Example: "ff0000" becomes "#ff0000", and " #FF0000 " is trimmed before the check.
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
