/*
 * Manages a per-language offline package zip: it checks for a local copy, asks the server for the
 * package list, compares MD5 digests to pick a state, then downloads with resume and extracts. The
 * int state drives both the look of the screen (setState) and what btn_do does (onClick). Only
 * getOffline's response fills the url field, which goDownload then uses. downOffline creates
 * handler and httpUtils; onClick cancels through handler, deletPackage pauses it, and both STATE4
 * and deletion null them so the next download builds a new client.
 */
package com.lantavo.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.url.Url;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.Md5;
import com.lantavo.activity.utils.MyHttpClient;
import com.lantavo.activity.utils.ZipExtractorTask;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDownloadActivity extends BaseActivity {
	/**
	 * -1 until onCreate sets STATE0; afterwards it always holds one of the STATE constants.
	 */
	private int state = -1;
	/**
	 * 0 waiting for server info, 1 no local package, 2 downloading, 3 paused or failed, 4
	 * downloaded and current, 5 local copy differs from the server, 6 delete/edit mode.
	 */
	private final int STATE0 = 0, STATE1 = 1, STATE2 = 2, STATE3 = 3, STATE4 = 4, STATE5 = 5, STATE6 = 6;
	private Button btn_do, btn_edit;
	private TextView tv_new, tv_size, tv_download_percent, tv_download_size, tv_download_size_all;
	private ProgressBar progressBar;
	private LinearLayout layout_progress;
	/**
	 * Empty until getOffline finds the entry for the current language; goDownload passes whatever
	 * is here.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_older_offline_download);

		btn_do = (Button) findViewById(R.id.btn_offline_do, true);
		btn_edit = (Button) findViewById(R.id.btn_offline_edit, true);
		tv_new = (TextView) findViewById(R.id.tv_offline_new);
		tv_size = (TextView) findViewById(R.id.tv_offline_lounge_size);
		tv_download_percent = (TextView) findViewById(R.id.tv_download_percent);
		tv_download_size = (TextView) findViewById(R.id.tv_download_size);
		tv_download_size_all = (TextView) findViewById(R.id.tv_download_size_all);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		layout_progress = (LinearLayout) findViewById(R.id.layout_progress);
		layout_progress.setVisibility(View.GONE);

		setState(STATE0);
		// The return value is ignored here. The call only fills the size label from the local zip,
		// and getOffline may later overwrite it with the server size.
		checkPackage();
		getOffline();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_offline_do:
			switch (state) {
			case STATE1:
				goDownload();
				break;
			case STATE2:
				// Cancelling stops the transfer. Because download is started with its resume flag
				// true, a later goDownload from STATE3 continues the partial file.
				if (handler != null)
					handler.cancel();
				setState(STATE3);
				break;
			case STATE3:
				goDownload();
				break;
			case STATE4:
				// Already downloaded: the press only resets the edit button text and starts
				// nothing.
				btn_edit.setText(getString(R.string.edit));
				break;
			case STATE5:
				goDownload();
				break;
			case STATE6:
				deletPackage();
				break;
			default:
				break;
			}
			break;

		case R.id.btn_offline_edit:
			if (state == STATE6) {
				btn_edit.setText(getString(R.string.edit));
				// The tag was set in the else branch right before entering STATE6, so it is
				// present here. For example, STATE4 saved on entering edit mode comes back as
				// STATE4 on cancel.
				setState(Integer.valueOf(btn_edit.getTag().toString()));// 取出之前的状态
			} else {
				btn_edit.setTag(state);// 保存之前的状态
				setState(STATE6);
				btn_edit.setText(getString(R.string.cancel));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @Description: 判断是否有本地离线包
	 * @return: boolean
	 */
	private boolean checkPackage() {
		File lounge = new File(Params.sd_path_tmp_offline + Url.getLANG() + ".zip");
		if (lounge.exists()) {
			DecimalFormat df = new DecimalFormat("#0.00");
			// Bytes to megabytes with two decimals, e.g. 5242880 bytes / 1048576 = "5.00M".
			tv_size.setText(df.format((double) lounge.length() / 1048576.0) + "M");
		}

		return lounge.exists();// true说明之前已经下载过
	}

	/**
	 * 
	 * @Description: 删除离线包
	 * @return: void
	 */
	private void deletPackage() {
		final DialogNormal dialog = new DialogNormal(this);
		dialog.getTitle().setText(R.string.dialog_notice_wx);
		dialog.getContent().setText("哼，删掉离线包你会后悔的，真的要删么?");
		dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (handler != null)
					handler.pause();
				File zip = new File(Params.sd_path_tmp_offline + Url.getLANG() + ".zip");
				if (zip.exists())
					zip.delete();
				// The extracted folder has the same base name as the zip, without ".zip".
				File file = new File(Params.sd_path_tmp_offline + Url.getLANG());

				if (file.exists()) {
					file.delete();
				}
				setState(STATE1);
				// Clearing both makes the next downOffline build a fresh HttpUtils and handler.
				handler = null;
				httpUtils = null;
				MyToast.makeText("离线包已删除");
			}

		});
	}

	/**
	 * 
	 * @Description: 控制界面变化
	 * @return: void
	 */
	private void setState(int state) {
		// The field is stored before the view changes so onClick reads the new state.
		this.state = state;
		switch (state) {
		case STATE0:
			btn_do.setBackgroundResource(R.drawable.transparent);
			btn_do.setText("");
			layout_progress.setVisibility(View.GONE);
			tv_new.setVisibility(View.GONE);
			btn_edit.setText(getString(R.string.edit));
			break;
		case STATE1:
			btn_do.setBackgroundResource(R.drawable.download);
			btn_do.setText("");
			layout_progress.setVisibility(View.GONE);
			tv_new.setVisibility(View.GONE);
			btn_edit.setText(getString(R.string.edit));
			break;
		case STATE2:
			btn_do.setBackgroundResource(R.drawable.download_pause);
			btn_do.setText("");
			layout_progress.setVisibility(View.VISIBLE);
			tv_new.setVisibility(View.GONE);
			btn_edit.setText(getString(R.string.edit));
			break;
		case STATE3:
			btn_do.setBackgroundResource(R.drawable.download);
			btn_do.setText("");
			layout_progress.setVisibility(View.VISIBLE);
			tv_new.setVisibility(View.GONE);
			btn_edit.setText(getString(R.string.edit));
			break;
		case STATE4:
			btn_do.setBackgroundResource(R.drawable.transparent);
			btn_do.setText("已下载");
			layout_progress.setVisibility(View.GONE);
			tv_new.setVisibility(View.GONE);
			tv_download_percent.setText("");
			tv_download_size.setText("");
			tv_download_size_all.setText("");
			progressBar.setProgress(0);
			btn_edit.setText(getString(R.string.edit));
			// The finished download's client is dropped so a later download builds a new one.
			handler = null;
			httpUtils = null;
			break;
		case STATE5:
			btn_do.setBackgroundResource(R.drawable.transparent);
			btn_do.setText("点击下载");
			layout_progress.setVisibility(View.GONE);
			tv_new.setVisibility(View.VISIBLE);
			btn_edit.setText(getString(R.string.edit));
			break;
		// Unlike the other states, edit mode leaves tv_new's visibility as it was.
		case STATE6:
			btn_do.setBackgroundResource(R.drawable.download_delete);
			btn_do.setText("");
			layout_progress.setVisibility(View.GONE);
			btn_edit.setText(getString(R.string.cancel));
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @Description: 从服务器获取离线包的信息
	 * @return: void
	 */
	private void getOffline() {
		String url = "http://m.service.example/VirtualCard-v5/offlinePackage/list";
		RequestParams params = new RequestParams();
		MyHttpClient.post(url, params, new HttpCallBack(false) {

			@Override
			public void onSuccess(JSONObject json) {
				try {
					JSONArray array = json.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = array.getJSONObject(i);
						// Maps the language to the server's param: "CN" to zh_CN, "TW" to zh_TW,
						// anything else to zh_CN.
						String param = "zh_CN";
						if (Url.getLANG().equals("CN")) {
							param = "zh_CN";
						} else if (Url.getLANG().equals("TW")) {
							param = "zh_TW";
						}
						// Only the matching entry sets url, size and state. If none matches, the
						// state stays STATE0, where btn_do does nothing.
						if (data.getString("param").equals(param)) {
							File lounge = new File(Params.sd_path_tmp_offline + Url.getLANG() + ".zip");
							OfflineDownloadActivity.this.url = data.getString("path");
							tv_size.setText(data.getString("fileLength") + "M");
							if (lounge.exists()) {
								String refreshStr = Md5.getMd5ByFile(lounge);
								Log.i("md5", refreshStr);
								// A different digest means the server has a newer package
								// (STATE5); an equal one means the local copy is current (STATE4).
								if (!refreshStr.equals(data.getString("md5Str")))
									setState(STATE5);
								else
									setState(STATE4);
							} else {
								setState(STATE1);
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private HttpUtils httpUtils;
	private HttpHandler<File> handler;

	/**
	 * 
	 * @Description: 下载离线包
	 * @return: void
	 */
	private void downOffline(Context context, String url, final String language) {

		// Without mounted external storage it returns quietly and the state does not change.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
			// 1000 * 90 = 90000 ms.
			httpUtils.configTimeout(1000 * 90); // 超时时间90s
		}
		final String path = Params.sd_path_tmp_offline;
		final File tempFile = new File(path, language + ".zip");
		// The handler is kept so onClick can cancel it and deletPackage can pause it. The third
		// argument true asks xUtils to resume into the existing temp file.
		handler = httpUtils.download(url, tempFile.getAbsolutePath(), true, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
				setState(STATE2);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// For example, "CN.zip" is unpacked into a "CN/" folder beside it. The state moves
				// to STATE4 right after the task is started.
				ZipExtractorTask task = new ZipExtractorTask(tempFile.getAbsolutePath(), path + language + "/", null,
						true);
				task.execute();
				setState(STATE4);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				setState(STATE3);
				// A failure with this message is treated as an already complete download, so
				// STATE3 is replaced at once by STATE4.
				if (msg.equals("maybe the file has downloaded completely")) {
					setState(STATE4);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Bytes are cast to int for the bar. For the percent, multiplying before dividing
				// keeps integer precision, e.g. 2621440 of 10485760 gives 25%, "2.50M" and
				// "/10.00M".
				progressBar.setProgress((int) current);
				progressBar.setMax((int) total);
				tv_download_percent.setText(100 * current / total + "%");
				DecimalFormat df = new DecimalFormat("#0.00");
				tv_download_size.setText(df.format((double) current / 1048576.0) + "M");
				tv_download_size_all.setText("/" + df.format((double) total / 1048576.0) + "M");
			}

		});

	}

	/**
	 * 
	 * @Description: 判断wifi是否连接
	 * @return: boolean
	 */
	private boolean getWifiState() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		return mWifi.isConnected();
	}

	/**
	 * On Wi-Fi the download starts at once. Otherwise a confirmation dialog is set up, and its OK
	 * button starts the same download.
	 */
	private void goDownload() {
		if (getWifiState())
			downOffline(OfflineDownloadActivity.this, url, Url.getLANG());
		else {
			final DialogNormal dialog = new DialogNormal(this);
			dialog.getTitle().setText(R.string.dialog_notice_wx);
			dialog.getContent().setText("检测到Wifi没有连接，是否继续下载？");
			dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					downOffline(OfflineDownloadActivity.this, url, Url.getLANG());
					dialog.dismiss();
				}
			});
		}
	}
}
