/*
 * Shows a minutes-and-seconds countdown driven by a Handler that reposts its own message once a
 * second. start sets the remaining time and sends the first tick. Each tick reports to the
 * listener, shows the time, subtracts 1000 ms and schedules the next tick, until the count is no
 * longer positive. The view then restores the text it had at construction, enables itself and
 * reports finish, and cancel stops the chain by discarding the handler.
 */
package com.lantavo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;

import com.lantavo.widget.MyTextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CountdownMS extends MyTextView {
    private long remainingMillis;                                 // 剩余毫秒数
    private CountdownListener listener;
    private Handler handler;

    private int tickWhat = 0x11;

    private String defaultText;

    public CountdownMS(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a starting value; start overwrites it before any tick.
        remainingMillis = 60;
        defaultText = this.getText().toString();
        this.setGravity(Gravity.CENTER);
        initHandler();
    }

    public void setSetTimeLister(CountdownListener listener) {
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
                // A count that is not a multiple of 1000 ends on a partial second: 2500 shows
                // "00:02", then "00:01", and at -500 the finish branch runs.
                if (remainingMillis > 0) {
                    if (listener != null) {
                        listener.onTick(remainingMillis);
                    }
                    // Formatting in UTC renders the count as a duration with no local offset:
                    // 90000 shows "01:30" and the next tick shows "01:29". Hours are not shown, so
                    // 3660000 displays "01:00".
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String time = sdf.format(remainingMillis);
                    setText(time);
                    remainingMillis -= 1000;

                    Message message = handler.obtainMessage(tickWhat);
                    handler.sendMessageDelayed(message, 1000);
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

    /* 停止倒计时 */
    public void cancel() {
        if (handler != null) {
            // The handler is dropped here, so later start calls only fire onStart and
            // never tick again on this view.
            remainingMillis = 0;
            handler.removeMessages(tickWhat);
            handler = null;
        }
    }

    /**
     * The boxed argument is unboxed, so passing null throws NullPointerException before the
     * listener hears onStart.
     */
    public void start(Long millis) {
        remainingMillis = millis;
        if (listener != null) {
            listener.onStart();
        }
        if (handler != null) {
            handler.sendEmptyMessage(tickWhat);
        }
    }

    public interface CountdownListener {
        void onTick(long millisUntilFinished);

        void onStart();

        void onFinish();
    }
}
