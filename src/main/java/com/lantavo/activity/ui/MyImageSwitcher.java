/*
 * Image switcher that stretches each new drawable to fill its bounds and reports horizontal swipes
 * and taps to a Handler supplied by the caller. Both constructors install a touch listener. It
 * records x on press and, on release, sends one message whose code and arg1 describe the gesture.
 * Until setHandler is called, nothing is sent and release events are reported as unhandled.
 */
package com.lantavo.activity.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

public class MyImageSwitcher extends ImageSwitcher {
	/**
	 * Stays null until setHandler is called; the listener checks it before it obtains a message.
	 */
	private Handler mHandler = null;
	private float touchDownX, touchUpX;
	public static final int MOVE_TO_LEFT = 0, MOVE_TO_RIGHT = 1;

	public MyImageSwitcher(Context context) {
		super(context);
		init();
	}

	public MyImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Fills the child that is not on screen, then showNext brings it in, so each call switches
		// from the old image to the new one.
		ImageView image = (ImageView) this.getNextView();
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageDrawable(drawable);
		this.showNext();
	}

	private void init() {
		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = true;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownX = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP && mHandler != null) {
					Message msg = mHandler.obtainMessage();
					// Example: down at 300 and up at 150 gives 300-150=150>100, so code 3 with
					// MOVE_TO_LEFT; a 60px drift either way falls through to code 4.
					touchUpX = event.getX();
					// a horizontal move of more than 100px counts as a swipe
					if (touchDownX - touchUpX > 100) {
						msg.what = 3;
						msg.arg1 = MOVE_TO_LEFT;
					} else if (touchUpX - touchDownX > 100) {
						msg.what = 3;
						msg.arg1 = MOVE_TO_RIGHT;
					} else {
						msg.what = 4;
					}
					mHandler.sendMessage(msg);
				} else {
					result = false;
				}
				return result;
			}
		});
	}

}
