/*
 * Posts a push message as a system notification on the "push" channel. Tapping it sends a
 * broadcast to NotificationClickReceiver carrying the action and its parameter. Each call gets its
 * own time-based id, so notifications do not replace one another.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lantavo.activity.R;
import com.lantavo.receiver.NotificationClickReceiver;

/**
 * Shows a push message as a system notification while the app has no screen; tapping it hands
 * the message's action to {@link NotificationClickReceiver}.
 */
public class SystemNotifier {

    private static final String CHANNEL_ID = "push";

    public static void show(Context context, String title, String content, String actionParam, String action) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on; creating one that already exists with the same id does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent click = new Intent(context, NotificationClickReceiver.class);
        // NotificationClickReceiver reads these extras under the keys "action" and "actionParam".
        click.putExtra("action", action);
        click.putExtra("actionParam", actionParam);
        // Masking clears the sign bit so the id stays non-negative. The same id serves as request
        // code and notification id, so each notification keeps its own extras unless two are
        // posted in the same millisecond.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions;
        // FLAG_UPDATE_CURRENT refreshes the extras if the request code repeats.
        PendingIntent pending = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
    }
}
