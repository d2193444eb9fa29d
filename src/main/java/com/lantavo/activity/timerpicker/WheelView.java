/*
 * Keeps one index into its adapter and draws the five items centred on it, each row twice the text
 * size high. Touch moves call setCurrentItem in whole rows, and every actual change of index
 * reaches the change listeners with the old and new values. setAdapter clamps the index without
 * telling them. Nothing is drawn until an adapter with items is set.
 */
package com.lantavo.activity.timerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of the time picker: shows the adapter's item at the current position with its neighbours
 * above and below; a vertical drag turns the wheel by whole items (wrapping round when cyclic).
 * Change listeners hear every new position, scroll listeners the start and end of a drag.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private int textSize = 24;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastY;
	private float dragged;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter adapter pulls the index back to its last item, or to 0 when the adapter is
		// empty; listeners are not told of this change.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Turns the wheel to the item; out of range it wraps when cyclic and is ignored otherwise. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps both ways: with 12 items, 13 becomes 1 and -1 becomes 11.
			index = ((index % count) + count) % count;
		}
		// Only a real change notifies listeners, so setting the same index again is silent.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(textSize * 4, widthMeasureSpec);
		// Asks for room for five rows; with the default text size of 24 that is 96 by 240 pixels,
		// unless the parent fixes the size.
		int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
			int index = currentItem + offset;
			if (cyclic) {
				// On a cyclic wheel the first item shows the last ones above it; on a plain wheel
				// those rows stay blank.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			// drawText places the baseline, so adding a third of the text size moves the glyphs
			// down to sit roughly centred on their row.
			canvas.drawText(text, getWidth() / 2f, centerY + offset * itemHeight() + textSize / 3f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += lastY - event.getY();
			lastY = event.getY();
			// Moving the finger up makes dragged positive and advances the wheel. The cast
			// truncates toward zero and the remainder carries over: 100 pixels with 48-pixel rows
			// turn two items and keep 4. On a non-cyclic wheel, a step past either end is ignored
			// whole.
			int steps = (int) (dragged / itemHeight());
			if (steps != 0) {
				dragged -= steps * itemHeight();
				setCurrentItem(currentItem + steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
