/*
 * Downloads an update package and hands it to the system installer while a progress notification
 * tracks it. onStartCommand reads versionName and updateUrl from the intent extras, builds the
 * notification once (a channel-based Notification.Builder on Android O and above,
 * NotificationCompat below) and calls downloadApk, which sets up a DownloadRequest whose callback
 * feeds whole percentages to updateProgress. On success the file goes to installApk; on failure or
 * missing storage the notification is cancelled and the service stops itself. A non-null
 * notificationManager marks the service as already started.
 */
package com.lantavo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.lantavo.app.http.DownloadRequestFactory;
import com.lantavo.activity.R;
import core.AppContext;
import com.fei.arms.network.callback.DownloadCallback;
import com.lantavo.arms.http.exception.ApiException;
import com.fei.arms.http.request.DownloadRequest;

import app.helper.FileUtils;
import common.app.util.FileProviderUtils;
import common.app.util.NotificationHelper;

import java.io.File;

public class UpdateService extends Service {

    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * One fixed id, so each progress update replaces the same notification and cancel removes it.
     */
    private static int notifyId = 99;
    /**
     * Only one of builder and compatBuilder is set, chosen by API level on the first start;
     * updateProgress uses whichever applies.
     */
    private Notification.Builder builder;
    private NotificationCompat.Builder compatBuilder;
    private String apkPath;
    private String updateUrl;
    private String versionName;

    private void downloadApk() {

        try {

            String state = Environment.getExternalStorageState();//检查SDCard是否存在
            // Downloads only when external storage is mounted; otherwise a toast is shown, the
            // notification cancelled and the service stopped.
            if (state.equals(Environment.MEDIA_MOUNTED)) {

                apkPath = FileUtils.getPath(FileUtils.DOWNLOAD_DIR, null);

                DownloadRequest downloadRequest = DownloadRequestFactory.create(updateUrl);
                downloadRequest.setDirectory(apkPath);
                downloadRequest.setFileName("lantavo.apk");
                downloadRequest.setCallback(new DownloadCallback<String>() {
                    // Starts at -1 so the first report, even 0%, always refreshes the
                    // notification.
                    long lastPercent = -1;

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long downloadedSize, long totalSize, boolean downloadSuccess) {

                        // Whole-number percent in long arithmetic, e.g. 5,242,880 of 20,971,520
                        // bytes gives 524,288,000 / 20,971,520 = 25; the notification is re-posted
                        // only when this value changes, so at most 101 times.
                        long percent = downloadedSize * 100 / totalSize;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            Log.w("progress", percent + "");
                            // Max is fixed at 100 and the percent is the progress, so the bar and
                            // the "%" text show the same number.
                            updateProgress(100, percent);
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        Log.w("path", path + "");

                        File file = new File(path);
                        // A reported path with no file behind it ends the service without
                        // installing.
                        if (!file.exists()) {
                            if (notificationManager != null) {
                                notificationManager.cancel(notifyId);
                            }

                            stopSelf();
                            return;
                        }

                        if (notificationManager != null) {
                            notificationManager.cancel(notifyId);
                        }
                        // The notification is cancelled before the installer opens; the service
                        // can stop right away because the installer runs as its own activity.
                        installApk(file);
                        stopSelf();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_SHORT).show();
                        if (notificationManager != null) {
                            notificationManager.cancel(notifyId);
                        }
                        stopSelf();
                    }
                });
            } else {
                Toast.makeText(AppContext.getInstance().getContext(), "SDCard not Found", Toast.LENGTH_SHORT).show();
                if (notificationManager != null) {
                    notificationManager.cancel(notifyId);
                }
                stopSelf();
            }
        } catch (Exception e) {
            Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            if (notificationManager != null) {
                notificationManager.cancel(notifyId);
            }
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or missing extras leaves updateUrl null, and the service stops without
        // posting a notification.
        Bundle extras = intent != null ? intent.getExtras() : null;
        versionName = extras != null ? extras.getString("versionName") : null;
        updateUrl = extras != null ? extras.getString("updateUrl") : null;
        if (TextUtils.isEmpty(updateUrl)) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // Already running: the new extras have overwritten versionName and updateUrl above, but no
        // second notification or download is started.
        if (notificationManager != null) {
            return super.onStartCommand(intent, flags, startId);
        }

        notificationManager = NotificationHelper.getNotificationManager(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance with vibration off keeps the progress notification from making sound
            // or buzzing.
            NotificationChannel notificationChannel = NotificationHelper.createChannel(NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
            // The title is the app name with versionName appended directly; a null versionName
            // appends the text "null".
            builder = new Notification.Builder(this, notificationChannel.getId())
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), android.R.drawable.stat_sys_download))
                    .setProgress(100, 0, false)
                    .setContentTitle(getResources().getString(R.string.app_name) + versionName)
                    .setContentText("等待下载");
            notification = builder.build();

        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), android.R.drawable.stat_sys_download));
            builder.setProgress(100, 0, false);
            builder.setContentTitle(getResources().getString(R.string.app_name) + versionName);
            builder.setContentText("等待下载");
            compatBuilder = builder;
            notification = compatBuilder.build();
        }
        notificationManager.notify(notifyId, notification);

        downloadApk();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Rebuilds the notification and posts it under the same id so it replaces the previous one;
     * totalSize is the bar maximum and downloadedSize the current value, both cast to int.
     */
    private void updateProgress(long totalSize, long downloadedSize) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.builder != null) {
            this.builder.setProgress((int) totalSize, (int) downloadedSize, false);
            this.builder.setContentTitle(getResources().getString(R.string.app_name) + versionName);
            this.builder.setContentText(downloadedSize + "%");
            notification = this.builder.build();
            notificationManager.notify(notifyId, notification);
        } else if (compatBuilder != null) {
            this.compatBuilder.setProgress((int) totalSize, (int) downloadedSize, false);
            this.compatBuilder.setContentTitle(getResources().getString(R.string.app_name) + versionName);
            this.compatBuilder.setContentText(downloadedSize + "%");
            notification = this.compatBuilder.build();
            notificationManager.notify(notifyId, notification);
        }

    }


    private void installApk(File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        // NEW_TASK is required because a Service has no activity task to start the installer in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file is exposed as a content Uri with the package-archive MIME type, which makes the
        // system route it to the package installer.
        intent.setDataAndType(FileProviderUtils.getUriForFile(AppContext.getInstance().getContext(), file), "application/vnd.android.package-archive");

        /**    FileProvider授权    **/
        if (Build.VERSION.SDK_INT >= 24) {//系统版本大于或等于android 7.0时
            /**给目标应用一个临时授权**/
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; returning null means clients cannot bind to it.
        return null;
    }
}
