/*
 * A button that counts down after startTimer, staying disabled and showing the seconds left until
 * the countdown ends, then re-enabling with its configured text. Duration, tick interval, text,
 * background and text colour come from the TimerButton styleable attributes, with defaults. An
 * inner CountTimer updates the button on each tick, and startTimer, cancelTimer and resetTimer
 * replace or drop the single timer field.
 */
package com.lantavo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lantavo.activity.R;

import app.helper.DensityUtils;

@SuppressLint("AppCompatCustomView")
public class TimerButton extends MyButton {

    private int totalMillis;
    private int intervalMillis;
    CountTimer timer;
    private int backgroundRes;
    private int textColorRes;

    private String defaultText;
    private String originalText;

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = getContext().obtainStyledAttributes(attrs,
                R.styleable.TimerButton);

        // Attribute indices follow the order of R.styleable.TimerButton; the defaults are 60000 ms
        // in total and 1000 ms per tick.
        totalMillis = t.getInteger(4, 60000);
        intervalMillis = t.getInteger(3, 1000);
        defaultText = t.getString(1);
        backgroundRes = t.getResourceId(0, R.drawable.transparent);
        textColorRes = t.getResourceId(2, com.lantavo.activity.R.color.black);
        // defaultText is shown when a countdown finishes; originalText, taken from the XML text,
        // is shown only at creation.
        if (null == defaultText) {
            defaultText = "获取验证码";
        }
        originalText = getText().toString().trim();
        if (TextUtils.isEmpty(originalText)) {
            originalText = "获取验证码";
        }
        setText(originalText);
        setLines(1);
        setMinHeight(0);
        setMinWidth(DensityUtils.dpToPx(getContext(), 80));
        setTextColor(getResources().getColorStateList(textColorRes));
        setBackgroundResource(backgroundRes);
        setTypeface(MyTypeFace.MEDIUM);
        t.recycle();
    }

    /**
     * Stops the countdown without touching text or enabled state, so a button cancelled mid-count
     * stays disabled with its last countdown text.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Requires an existing timer, since timer is dereferenced without a null check; shows the
     * retry text rather than defaultText.
     */
    public void resetTimer() {
        this.setText("重新获取");
        this.setEnabled(true);
        timer.cancel();
        timer = null;
    }

    public void startTimer() {
        // Cancelling first keeps a single countdown driving the button.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountTimer(totalMillis, intervalMillis);
        timer.start();
    }

    public class CountTimer extends CountDownTimer {
        private long interval;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Kept to convert the remaining milliseconds into whole ticks in onTick.
            this.interval = countDownInterval;
        }

        @Override
        public void onFinish() {
            TimerButton.this.setText(defaultText);
            TimerButton.this.setEnabled(true);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so taps are ignored during the countdown.
            TimerButton.this.setEnabled(false);
            // Integer division truncates: with a 1000 ms interval, 59995 ms left shows 59s.
            TimerButton.this.setText("已发送(" + (millisUntilFinished / interval) + "s)");
        }
    }
}
