/*
 * Looks up the notification manager and builds the download notification channel, whose id and
 * display name are fixed.
 */
package common.app.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification service and the channel the update download reports on.
 */
public final class NotificationHelper {

    private static final String CHANNEL_ID = "download";
    private static final String CHANNEL_NAME = "下载";

    private NotificationHelper() {
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * NotificationChannel exists only from API 26, so callers must guard this call with an SDK
     * check.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(int importance) {
        // The channel is only built here and takes effect once the caller passes it to
        // createNotificationChannel.
        return new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
    }
}
