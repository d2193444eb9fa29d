/*
 * A grid that measures tall enough to show all its rows, and optionally reports touches that end
 * on empty space.
 */
package com.lantavo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure spec holds the size in 30 bits, so the maximum shifted by two is the largest
		// size that fits. AT_MOST with this size lets the grid take the full height of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/* 点击GridView空白处的监听 */
	private float downX;
	private float downY;
	private OnBlankTouchListener blankTouchListener;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (blankTouchListener != null) {
			if (!isEnabled()) {
				return isClickable() || isLongClickable();
			}
			int action = ev.getActionMasked();
			float x = ev.getX();
			float y = ev.getY();
			// Only the current event's position is checked, so a release over blank space reports
			// a blank touch even if the press began on an item.
			int position = pointToPosition((int) x, (int) y);
			if (position == AdapterView.INVALID_POSITION) {
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					downX = x;
					downY = y;
					break;
				case MotionEvent.ACTION_MOVE:
					if (Math.abs(downX - x) > 10.0f || Math.abs(downY - y) > 10.0f) {
						// 移动超过一定距离，则判断为滑动
					}
					break;
				case MotionEvent.ACTION_UP:
					downX = 0.0f;
					downY = 0.0f;
					blankTouchListener.onTouchBlank(ev);
					break;
				default:
					break;
				}
			}
		}
		// The grid's own handling still runs, so item clicks and scrolling work as usual.
		return super.onTouchEvent(ev);
	}

	public void setOnTouchBlankPositionListener(OnBlankTouchListener listener) {
		this.blankTouchListener = listener;
	}

	public interface OnBlankTouchListener {
		void onTouchBlank(MotionEvent event);
	}
}
