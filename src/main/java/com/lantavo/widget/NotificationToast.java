/*
 * Shows an in-app banner as a custom Toast at the top of the screen, with a title, a body, a
 * tappable content area and a cancel control, and vibrates when it appears. Before showing,
 * reflection reaches the toast's private window parameters to stretch it to full width and change
 * its window flags. Tapping the content sends a broadcast to NotificationClickReceiver carrying
 * the action and its parameter; either tap cancels the toast and the vibration. getInstance
 * creates one shared instance lazily.
 */
package com.lantavo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavo.activity.R;
import com.lantavo.receiver.NotificationClickReceiver;

import java.lang.reflect.Field;

import core.AppContext;

public class NotificationToast {

    private static NotificationToast instance;
    /**
     * Set by the latest startVibration call and cancelled on dismissal; null until the first toast
     * is shown.
     */
    private Vibrator vibrator;

    private void dismissToast(Toast toast) {
        toast.cancel();

        cancelVibration();
    }

    private void cancelVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private void startVibration() {
        // Uses the application context from AppContext rather than the activity.
        vibrator = (Vibrator) AppContext.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 400};               // 等待 100 毫秒后振动 400 毫秒
        vibrator.vibrate(pattern, -1);              // 不重复
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses, and throws
     * NoSuchFieldException when the field is absent.
     */
    private Object getPrivateField(Object obj, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = obj.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(obj);
        }
        return null;
    }

    public static NotificationToast getInstance() {
        if (instance == null) {
            instance = new NotificationToast();
        }
        return instance;
    }

    private void adjustToastLayout(Toast toast) {
        try {
            // Any reflection failure is caught below and only printed, leaving the toast with its
            // default layout parameters.
            Object mTN = getPrivateField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getPrivateField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // Replaces all existing flags rather than adding to them; width -1 is
                    // MATCH_PARENT and height -2 is WRAP_CONTENT.
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.width = -1;
                    params.height = -2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(Toast toast) {
        toast.show();
        startVibration();
    }

    public void showNotificationToast(Activity context, String title, String content, final String actionParam, final String action) {
        // Does nothing for a missing or finishing activity.
        if (context == null || context.isFinishing())
            return;
        try {
            final Toast toast = new Toast(context);
            View view = context.getLayoutInflater().inflate(R.layout.layout_notification, null);
            LinearLayout layoutContent = view.findViewById(R.id.layout_content);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvContent = view.findViewById(R.id.tv_content);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);

            tvTitle.setText(title);
            tvContent.setText(content);

            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            adjustToastLayout(toast);

            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The receiver is addressed by class, so the broadcast is explicit; the extras
                    // keys are action and actionParam.
                    Intent intent = new Intent(context, NotificationClickReceiver.class);
                    intent.putExtra("action", action);
                    intent.putExtra("actionParam", actionParam);
                    context.sendBroadcast(intent);
                    dismissToast(toast);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissToast(toast);
                }
            });

            // Any exception while building or showing is swallowed, so neither the toast nor the
            // vibration appears.
            showToast(toast);
        } catch (Exception e) {
        }
    }
}
