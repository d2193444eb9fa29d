/*
 * Drives a MagicIndicator tab strip from a ViewPager. bindViewPager stores the pager, builds a
 * CommonNavigator whose tab count and titles come from the pager's adapter, and links page scrolls
 * through ViewPagerHelper. Titles switch between grey and dark colours and, when setTextSizes gave
 * positive values, between two dp sizes, with a rounded red line under the selected tab. If the
 * view's width is MATCH_PARENT the titles share the width; otherwise they scroll with a 20dp gap
 * between them.
 */
package com.lantavo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import app.indicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MyTabLayout extends MagicIndicator {

    ViewPager viewPager;
    Context context;
    /**
     * True when the layout width is MATCH_PARENT, which makes the titles share the width and
     * removes the gap divider.
     */
    boolean adjustMode;

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Zero or less keeps the title view's own text size. These fields are read each time a tab is
     * selected or deselected.
     */
    private int normalTextSize = 0, selectedTextSize = 0;

    public void setTextSizes(int normalTextSizeDp, int selectedTextSizeDp) {
        this.normalTextSize = normalTextSizeDp;
        this.selectedTextSize = selectedTextSizeDp;
    }

    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // -1 is MATCH_PARENT. The view must already have layout params when bindViewPager runs.
        adjustMode = getLayoutParams().width == -1;
        commonNavigator.setAdjustMode(adjustMode);
        // Sets the horizontal pivot the navigator uses when it scrolls to the selected tab.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Needs the pager to have its adapter set before binding.
                return viewPager.getAdapter().getCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The line is 3dp tall and 17dp wide with 1.5dp corners. The accelerate and
                // decelerate interpolators move its two ends at different speeds during a swipe.
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 17));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(0xFFFA4A3D);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView clipPagerTitleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        // Sizes are in dp. A positive selected size replaces the size after the
                        // parent class applies its selected colour.
                        if (selectedTextSize > 0) {
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        if (normalTextSize > 0) {
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
                        }
                    }

                    @Override
                    protected void onDraw(Canvas canvas) {
                        // A 1px fill-and-stroke paint thickens every glyph slightly before the
                        // text is drawn.
                        Paint paint = getPaint();
                        paint.setStrokeWidth(1);
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                        super.onDraw(canvas);
                    }
                };
                clipPagerTitleView.setNormalColor(0xFF9B9B9B);
                clipPagerTitleView.setSelectedColor(0xFF0A2333);
                clipPagerTitleView.setText(viewPager.getAdapter().getPageTitle(index));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only moves the pager; the indicator follows through the
                        // ViewPagerHelper binding.
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

        });
        setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers appear only between titles, never at the ends.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        if (!adjustMode) {
            // A ColorDrawable with no colour draws nothing, so its 20dp intrinsic width acts as an
            // empty gap between titles.
            titleContainer.setDividerDrawable(new ColorDrawable() {
                @Override
                public int getIntrinsicWidth() {
                    return UIUtil.dip2px(context, 20);
                }
            });
        }
    }

    public void bindViewPager(ViewPager viewPager) {
        // The pager must be stored before setupIndicator, because the adapter callbacks read it
        // for the count and titles.
        this.viewPager = viewPager;
        setupIndicator();
        ViewPagerHelper.bind(this, viewPager);
    }
}
