/*
 * A clickable text view that counts down sixty seconds, using a Handler that reposts its own
 * message each second. A tap or start disables the view, shows the first value and sends an
 * immediate tick. Each tick reports the count, shows it, decrements it and posts the next tick
 * 1000 ms later. At zero the default text returns, the view is enabled and the listener hears
 * onFinish. reset ends a run but keeps the handler, while stopCountdown, cancel and destroy
 * discard it.
 */
package com.lantavo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lantavo.activity.R;

/***
 * 倒数60秒
 */
public class CountdownTextView extends TextView {
	private int remainingSeconds;// 剩余秒数
	private CountdownTextListener listener;// 倒数监听器
	private Handler handler;// 消息处理
	private Context context;
	private String defaultText;
	private int tickWhat = 0x11;// 倒计时执行的消息id

	public CountdownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		this.remainingSeconds = 60;// 默认为60秒
		this.defaultText = this.getText().toString();
		this.setGravity(Gravity.CENTER);
		this.initHandler();
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startCountdown();
			}
		});
	}

	/* 设置倒数监听器 */
	public void setSetTimeLister(CountdownTextListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Starting from 60, the ticks show 60 down to 1; the sixty-first tick finds zero
				// and takes the finish branch, about sixty seconds after the start.
				if (remainingSeconds > 0) {
					if (listener != null) {
						listener.onTick(remainingSeconds);
					}
					setText(getResources().getString(R.string.counttime, remainingSeconds));
					remainingSeconds--;
					
					Message message = handler.obtainMessage(tickWhat);
					handler.sendMessageDelayed(message, 1000);// send message
																// every
																// 1000ms
				} else {
					setText(defaultText);
					setEnabled(true);
					if (listener != null) {
						listener.onFinish();
					}
				}
			}
		};
	}

	/* 重新开启倒计时 */
	public void startCountdown() {
		// Disabling first blocks repeat taps during the countdown; the finish branch and
		// reset enable it again.
		setEnabled(false);
		remainingSeconds = 60;
		// Shows the starting value at once; the first tick then shows the same 60 again.
		setText(context.getString(R.string.counttime, remainingSeconds));

		if (listener != null) {
			listener.onStart();
		}
		if (handler != null) {
			handler.sendEmptyMessage(tickWhat);// do tick
		}
	}

	/* 停止倒计时 */
	public void stopCountdown() {
		if (handler != null) {
			remainingSeconds = 0;
			handler.removeMessages(tickWhat);
			// With the handler gone, startCountdown disables the view but never ticks, so it
			// stays disabled until reset runs.
			handler = null;
		}
	}

	/* 重置倒计时 */
	public void reset() {
		// Pending ticks are removed but the handler is kept, so a later startCountdown runs
		// normally. onFinish fires here as well as at a natural end.
		remainingSeconds = 0;
		if (handler != null) {
			handler.removeMessages(tickWhat);
		}
		setEnabled(true);
		setText(defaultText);
		if (listener != null) {
			listener.onFinish();
		}
	}

	public void start() {
		startCountdown();
	}

	public void cancel() {
		stopCountdown();
	}

	public void destroy() {
		stopCountdown();
	}

	public interface CountdownTextListener {
		public void onTick(int remainingSeconds);

		public void onStart();

		public void onFinish();
	}

}
