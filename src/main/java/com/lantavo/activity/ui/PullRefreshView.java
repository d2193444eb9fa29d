/*
 * The header is the first child, added in the constructor, so content from a layout comes after
 * it. onInterceptTouchEvent takes the gesture from the children only when a downward pull passes
 * the touch slop with the content at its top. onTouchEvent then moves between the pulling and
 * release states by distance. Releasing past the threshold starts the refresh, and the state stays
 * refreshing, ignoring further pulls, until finishRefreshing.
 */
package com.lantavo.activity.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-down-to-refresh area of the older lists. A header line tells the state; pulling down while
 * the content (a list child, if any, scrolled to its top) is released past the threshold starts a
 * refresh: the listener's onRefresh runs on a background thread, and the caller ends the refresh
 * with finishRefreshing() once its data is back.
 */
public class PullRefreshView extends LinearLayout {

	/** Called on a background thread when the user asks for a refresh. */
	public interface PullToRefreshListener {
		void onRefresh();
	}

	private static final int STATUS_IDLE = 0;
	private static final int STATUS_PULLING = 1;
	private static final int STATUS_RELEASE = 2;
	private static final int STATUS_REFRESHING = 3;

	private final TextView header;
	private final int touchSlop;
	private final int threshold;
	private PullToRefreshListener listener;
	private int status = STATUS_IDLE;
	/**
	 * Raw screen y of the finger's down point, or -1 when no gesture is under way.
	 */
	private float downY = -1;

	public PullRefreshView(Context context) {
		this(context, null);
	}

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(View.GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Sixty density-independent pixels, so at density 2 a pull must pass 120 pixels to
		// refresh.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnRefreshListener(PullToRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Same as setOnRefreshListener(listener). Each screen passes its own list id; one view serves
	 * one list, so the id needs no keeping.
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		this.listener = listener;
	}

	/** True while a refresh runs. */
	public boolean isRefreshState() {
		return status == STATUS_REFRESHING;
	}

	/** Ends the running refresh and hides the header. */
	public void finishRefreshing() {
		status = STATUS_IDLE;
		header.setVisibility(View.GONE);
	}

	private boolean contentAtTop() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AbsListView) {
				AbsListView list = (AbsListView) child;
				// An empty list counts as at its top. Only the first list child is checked, and
				// with no list child the content always counts as at its top.
				if (list.getChildCount() == 0) {
					return true;
				}
				// A first row pushed up under the top padding means the list is scrolled, even at
				// position 0.
				return list.getFirstVisiblePosition() == 0
						&& list.getChildAt(0).getTop() >= list.getPaddingTop();
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw coordinates are used, so the header appearing above the content does not shift
			// the measured distance.
			downY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY >= 0) {
			return status != STATUS_REFRESHING && ev.getRawY() - downY > touchSlop && contentAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (status == STATUS_REFRESHING || downY < 0) {
				return true;
			}
			float distance = ev.getRawY() - downY;
			if (distance > touchSlop) {
				// Between the slop and the threshold the header asks for more pull, and past the
				// threshold it says to release; at density 2 a 100-pixel pull stays in pulling.
				status = distance > threshold ? STATUS_RELEASE : STATUS_PULLING;
				header.setText(status == STATUS_RELEASE ? "释放立即刷新" : "下拉可以刷新");
				header.setVisibility(View.VISIBLE);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (status == STATUS_RELEASE) {
				startRefresh();
			} else if (status == STATUS_PULLING) {
				// A pull short of the threshold just resets to idle and hides the header.
				finishRefreshing();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		status = STATUS_REFRESHING;
		header.setText("正在刷新…");
		header.setVisibility(View.VISIBLE);
		if (listener == null) {
			finishRefreshing();
			return;
		}
		// Copied so that a listener swapped during the refresh does not change which one runs.
		final PullToRefreshListener current = listener;
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread, so the listener must not touch views; finishRefreshing
				// changes the header, so it belongs on the UI thread.
				current.onRefresh();
			}
		});
	}
}
