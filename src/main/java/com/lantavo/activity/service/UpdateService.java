/*
 * Downloads an update package from the URL in the start intent and shows its progress in one
 * notification. It then checks that the file carries this app's package name and signing
 * certificates before it opens the system package installer. onStartCommand builds the
 * notification and calls downloadApk. The HTTP callbacks update the shared builder and
 * notification fields, and on success they verify the file and call installApk, which checks it
 * again before launching the installer. Every outcome of downloadApk, success or failure, ends by
 * cancelling the service's notifications and stopping the service.
 */
package com.lantavo.activity.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.lantavo.activity.MyApplication;
import com.lantavo.activity.R;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.url.Params;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;

/**
 * @说明 更新版本服务
 */
public class UpdateService extends Service {
	/**
	 * Also acts as a flag: it stays null until the first download starts, and is never reset.
	 * While this instance lives, a later start that carries a URL only logs and leaves the running
	 * download alone.
	 */
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Shared with the download callbacks, which rebuild notification from it on each progress step
	 * and on completion.
	 */
	private NotificationCompat.Builder builder;
	private String updateUrl;
	private String versionName;
	/**
	 * Assigned in downloadApk and read again by onSuccess and installApk to rebuild the file path,
	 * so those must run after downloadApk has set it.
	 */
	private String mSavePath;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound; returning null refuses binding.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or missing extras leaves updateUrl null, so the service stops at once.
		Bundle bundle = intent == null ? null : intent.getExtras();
		versionName = bundle == null ? null : bundle.getString("versionName");
		updateUrl = bundle == null ? null : bundle.getString("updateUrl");
		if (updateUrl == null) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		} else {
			if (notificationManager != null) {
				Log.i("notifi", notificationManager.toString());
				return super.onStartCommand(intent, flags, startId);
			} else {
				builder = new NotificationCompat.Builder(this);
				builder.setSmallIcon(android.R.drawable.stat_sys_download);
				builder.setLargeIcon(BitmapFactory.decodeResource(
						this.getResources(),
						android.R.drawable.stat_sys_download));
				// Max 100 at position 0 shows an empty determinate bar until the first onLoading
				// call replaces the scale with byte counts.
				builder.setProgress(100, 0, false);
				// The version name is appended directly to the app name; a null versionName
				// appends the text "null".
				builder.setContentTitle(getResources().getString(
						R.string.app_name)
						+ versionName);
				builder.setContentText("等待下载");
				notificationManager = (NotificationManager) this
						.getSystemService(NOTIFICATION_SERVICE);
				notification = builder.build();
				// Id 0 is used by every notify call in this class, so each call replaces the
				// previous notification.
				notificationManager.notify(0, notification);
				// Runs only after builder and notificationManager are set, because the callbacks
				// dereference both.
				downloadApk();
			}
			return super.onStartCommand(intent, flags, startId);
		}
	}

	private void downloadApk() {
		try {
			// The download needs mounted external storage; otherwise a toast is shown, the
			// notification is cleared and the service stops.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				HttpUtils httpUtils = new HttpUtils();
				// Timeout of 60,000 ms.
				httpUtils.configTimeout(60 * 1000);
				mSavePath = Params.sd_path;
				// Each download targets the same fixed file name under Params.sd_path.
				File file = new File(mSavePath, "lantavo.apk");

				httpUtils.download(updateUrl, file.getAbsolutePath(), new RequestCallBack<File>() {
					public void onSuccess(ResponseInfo<File> response) {
						File apkfile = new File(mSavePath, "lantavo.apk");
						// A reported success with no file on disk ends without a toast.
						if (!apkfile.exists()) {
							if (notificationManager != null) {
								notificationManager.cancelAll();
							}
							stopSelf();
							return;
						}
						// An archive whose package name or certificates differ from the installed
						// app is deleted, so the notification cannot lead to installing it.
						if (!isSignedLikeThisApp(apkfile)) {
							apkfile.delete();
							MyToast.makeText("下载失败");
							if (notificationManager != null) {
								notificationManager.cancelAll();
							}
							stopSelf();
							return;
						}
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(
								Uri.parse("file://" + apkfile.toString()),
								"application/vnd.android.package-archive");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PendingIntent pend = PendingIntent.getActivity(
								UpdateService.this, 0, i,
								PendingIntent.FLAG_UPDATE_CURRENT);
						builder.setContentIntent(pend);
						builder.setContentText("下载完成");
						UpdateService.this.notification = builder.build();
						notificationManager.notify(0,
								UpdateService.this.notification);
						// installApk re-reads and re-checks the file rather than trusting this
						// callback's check.
						installApk();
					}

					public void onFailure(HttpException error, String msg) {
						MyToast.makeText("下载失败");
						if (notificationManager != null) {
							notificationManager.cancelAll();
						}
						stopSelf();
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading ) {
						// The bar's maximum becomes the total byte count, cast to int.
						builder.setProgress((int) total, (int) current, false);
						builder.setContentTitle(getResources().getString(
								R.string.app_name)
								+ versionName);
						// The product is computed in long before dividing: 500,000 of 2,000,000
						// bytes gives 50,000,000 / 2,000,000 = 25, shown as "25%".
						builder.setContentText((current * 100) / total + "%");
						notification = builder.build();
						notificationManager.notify(0, notification);
					}
				});

			} else {
				MyToast.makeText(MyApplication.mInstance.getString(R.string.toast_sdcard));
				if (notificationManager != null) {
					notificationManager.cancelAll();
				}
				stopSelf();
			}
		} catch (Exception e) {
			// Any exception while setting up the download ends the same way as the other failures,
			// plus a toast.
			Toast.makeText(this, getString(R.string.toast_dwon_failed), Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
			stopSelf();
		}
	}

	/**
	 * Returns true only if the archive parses, has at least one signature, has this app's package
	 * name, and its signature array equals the installed app's element by element in the same
	 * order. Any exception gives false.
	 */
	private boolean isSignedLikeThisApp(File apkfile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Launches the installer when the file exists and passes the check, then clears the
	 * notifications and stops; otherwise it stops without launching.
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, "lantavo.apk");
		if (!apkfile.exists() || !isSignedLikeThisApp(apkfile)) {
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
			stopSelf();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		// A service context has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
		stopSelf();
	}
}
