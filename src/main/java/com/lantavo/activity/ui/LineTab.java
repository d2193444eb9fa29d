/*
 * setViewPager builds one equal-width text tab per adapter page and subscribes to the pager. The
 * listener records the left-hand page and the scroll fraction, and onDraw turns them into the
 * underline's position. Text colours change only when a page is selected, while the line moves
 * continuously during a swipe.
 */
package com.lantavo.activity.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of tabs over a ViewPager, one per page, named by the adapter's page titles. Tapping a tab
 * turns to its page; the tab of the current page is highlighted and underlined by a line that
 * follows the pager while it scrolls.
 */
public class LineTab extends LinearLayout {
	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#C8A063");

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int lineHeight;
	private ViewPager viewPager;
	private int position;
	private float offset;

	public LineTab(Context context) {
		this(context, null);
	}

	public LineTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; without this the underline would never be drawn.
		setWillNotDraw(false);
		linePaint.setColor(COLOR_SELECTED);
		// Two density-independent pixels, rounded: at density 3 that is 6.5, cast to 6.
		lineHeight = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Old tabs are dropped so that every child is a tab, which the TextView cast in updateTabs
		// and the width split in onDraw depend on.
		removeAllViews();
		// The pager must have its adapter before this call; with none, no tabs are made.
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
				position = pos;
				offset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int pos) {
				position = pos;
				offset = 0;
				updateTabs();
				invalidate();
			}
		});
		position = pager.getCurrentItem();
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		float tabWidth = (float) getWidth() / count;
		// position is the page on the left during a swipe and offset is its fraction. With a width
		// of 900 and three tabs, each tab is 300 pixels, and page 0 half scrolled puts the line
		// from 150 to 450.
		float left = (position + offset) * tabWidth;
		canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
	}
}
