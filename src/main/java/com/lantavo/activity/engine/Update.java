/*
 * Refreshes locally cached reference data and account state from the server through
 * MyHttpClient.post callbacks, and drives the app-update and agreement prompts. The airport,
 * hot-airport, GAT and card lists are each mirrored into a per-language file under
 * Params.sd_path_tmp. A response equal to the stored text only touches the file's modification
 * time, which the age checks in updateAirport() and updateGAT() later read, while a different
 * response rewrites the file. getProvisionState() fills the static webViewUrl and dialog fields,
 * and initDialog() then uses them, so dialog must be set before initDialog runs.
 */
package com.lantavo.activity.engine;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lantavo.activity.LoginActivity;
import com.lantavo.activity.MyApplication;
import com.lantavo.activity.db.AirportDataBaseHelper;
import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.activity.ui.DialogNormalWithWebView;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.url.Url;
import com.lantavo.activity.utils.FileController;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.activity.utils.LoginUtil;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Update {
	/**
	 * Agreement page URL from the last getProvisionState response whose agreementFlag was "0"; any
	 * other flag clears it.
	 */
	public static String webViewUrl = "";
	/**
	 * Wi-Fi state sampled by updateAirport(); its success callback reads the same object again for
	 * logging.
	 */
	private static NetworkInfo mWifi;
	/**
	 * Created by getProvisionState and then shown and wired up by initDialog(), which dereferences
	 * it, so it must be assigned first.
	 */
	public static DialogNormalWithWebView dialog = null;
	/**
	 * Written by changeProvisionState's callbacks: true on success, false on failure.
	 */
	private static boolean isChangeSuccess;

	/**
	 * Conditional refresh that fetches the full airport list only on Wi-Fi, when the cache file is
	 * missing, or when the file is older than one day.
	 */
	public static void updateAirport() {
		final String cnurl = "http://m.service.example/VirtualCard-v5/trafficsite/allList";
		final RequestParams params = new RequestParams();
		// mkdir creates only the last directory level, so the parent of sd_path_tmp must already
		// exist.
		File file = new File(Params.sd_path_tmp);
		if (!file.exists()) {
			file.mkdir();
		}

		// Per-language cache name, for example LANG "en" gives airport_en.tmp.
		final String airport_Filename = Params.sd_path_tmp + "/airport_"
				+ Url.LANG + ".tmp";

		final File airportTmp = new File(airport_Filename);

		Log.i("airportTmp",
				airportTmp.exists() + "//" + System.currentTimeMillis() + "//"
						+ airportTmp.lastModified());
		// The age limit in the condition below is 24*60*60*1000 = 86,400,000 ms, so a file last
		// touched 25 hours ago triggers a fetch even off Wi-Fi.
		mWifi = ((ConnectivityManager) MyApplication.mInstance
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 如果是wifi，立即执行
		if (mWifi.isConnected()
				|| !airportTmp.exists()
				|| System.currentTimeMillis() - airportTmp.lastModified() > 24 * 60 * 60 * 1000) {
			// Only onSuccess is overridden here, so failures go to HttpCallBack's own handling.
			MyHttpClient.post(cnurl, params, new HttpCallBack(false) {
				@Override
				public void onSuccess(JSONObject jsonObject) {
					Log.i("1", "333" + mWifi.isConnected());
					try {
						boolean update_bool = false;
						// The stored text is compared with the serialized response; equal content
						// means the cache is current.
						String fileStr = FileController
								.readFromFile(airport_Filename);

						if (!fileStr.equals(jsonObject.toString())) {
							update_bool = true;
						} else {
							// Touching the timestamp restarts the one-day window without rewriting
							// the file.
							airportTmp.setLastModified(System
									.currentTimeMillis());
						}
						if (update_bool == true) {
							FileController.saveToFile(airport_Filename,
									jsonObject.toString());
							// The table is rewritten only when the file changed, so file and table
							// are updated together.
							AirportDataBaseHelper.update(MyApplication.db,
									jsonObject.getJSONArray("list"), Url.LANG);
						} else {
							// Unchanged content still repopulates the table if it has no rows,
							// covering an earlier run that saved the file but left the table
							// empty.
							if (AirportDataBaseHelper
									.queryCount(MyApplication.db) == 0)
								// 如果写入数据库失败，重新写入
								AirportDataBaseHelper.update(
										MyApplication.db,
										jsonObject.getJSONArray("list"),
										Url.LANG);
						}
					} catch (Exception e) {

					}
				}
			});
		}
	}

	/**
	 * Unconditional variant that posts on every call, rewrites the database on every success, then
	 * signals the optional handler with what = -1 so the caller learns the update finished.
	 */
	public static void updateAirport(final Handler handler) {
		final String cnurl = "http://m.service.example/VirtualCard-v5/trafficsite/allList";
		final RequestParams params = new RequestParams();
		File file = new File(Params.sd_path_tmp);
		if (!file.exists()) {
			file.mkdir();
		}

		final String airport_Filename = Params.sd_path_tmp + "/airport_"
				+ Url.LANG + ".tmp";

		final File airportTmp = new File(airport_Filename);
		MyHttpClient.post(cnurl, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					boolean update_bool = false;
					String fileStr = FileController
							.readFromFile(airport_Filename);
					if (!fileStr.equals(jsonObject.toString())) {
						update_bool = true;
					} else {
						airportTmp.setLastModified(System.currentTimeMillis());
					}
					if (update_bool == true) {
						FileController.saveToFile(airport_Filename,
								jsonObject.toString());
					}
					// Unlike updateAirport(), this database write runs whether or not the file
					// content changed.
					AirportDataBaseHelper.update(MyApplication.db,
							jsonObject.getJSONArray("list"), Url.LANG);
					if (handler != null) {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fetches the hot-airport list on every call with no age check; the file is rewritten only
	 * when the content differs, otherwise only its timestamp is refreshed.
	 */
	public static void updateHotAirport() {
		final String url = "http://m.service.example/VirtualCard-v5/trafficsite/hot";
		final RequestParams params = new RequestParams();

		File file = new File(Params.sd_path_tmp);
		if (!file.exists()) {
			file.mkdir();
		}

		final String hotairport_Filename = Params.sd_path_tmp + "/hotairport_"
				+ Url.LANG + ".tmp";

		final File hotairportTmp = new File(hotairport_Filename);
		MyHttpClient.post(url, params, new HttpCallBack(false) {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				String s = FileController.readFromFile(hotairport_Filename);

				if (s.equals(jsonObject.toString())) {
					hotairportTmp.setLastModified(System.currentTimeMillis());
				} else {
					FileController.saveToFile(hotairport_Filename,
							jsonObject.toString());
				}
			}
		});
	}

	public static void updateGAT() {
		final String url = "http://m.service.example/VirtualCard-v4/netwok/HongKongMacaoTaiwan";
		final RequestParams params = new RequestParams();

		File file = new File(Params.sd_path_tmp);
		if (!file.exists()) {
			file.mkdir();
		}

		final String GAT_Filename = Params.sd_path_tmp + "/airport_GAT_"
				+ Url.LANG + ".tmp";

		// The window 7*24*60*60*1000 = 604,800,000 ms stays below Integer.MAX_VALUE, so the int
		// product does not overflow.
		final File GATTmp = new File(GAT_Filename);
		// refresh at most once a week unless the cache file is missing
		if (!GATTmp.exists() || System.currentTimeMillis() - GATTmp.lastModified() > 7 * 24 * 60 * 60 * 1000) {
			Log.i("GAT", "GAT");
			MyHttpClient.post(url, params, new HttpCallBack(false) {

				@Override
				public void onSuccess(JSONObject jsonObject) {
					String s = FileController.readFromFile(GAT_Filename);

					if (s.equals(jsonObject.toString())) {
						GATTmp.setLastModified(System.currentTimeMillis());
					} else {
						FileController.saveToFile(GAT_Filename,
								jsonObject.toString());
					}
				}
			});
		}
	}

	/**
	 * Caches the card list per user and language; the file name joins getUserId() and LANG with no
	 * separator, for example user 42 with LANG en gives card_42en.tmp.
	 */
	public static void updateDragoncard(final boolean showdialog) {
		final String url = "http://m.service.example/VirtualCard-v4/card/list";
		final RequestParams params = new RequestParams();
		MyHttpClient.post(url, true, params, new HttpCallBack(showdialog) {
			boolean update_bool = false;
			// Read when the callback object is built, so the user id comes from the guest info at
			// request time.
			GuestInfo guestInfo = MyApplication.getGuestInfo();

			@Override
			public void onSuccess(JSONObject jsonObject) {
				// Responses without a list key are ignored and leave any existing cache file
				// untouched.
				if (jsonObject.has("list")) {

					File file = new File(Params.sd_path_tmp);
					if (!file.exists()) {
						file.mkdir();
					}

					final String card_Filename = Params.sd_path_tmp + "/card_"
							+ guestInfo.getUserId() + Url.LANG + ".tmp";

					final File cardTmp = new File(card_Filename);

					// A missing file forces a save without reading; otherwise the stored text is
					// compared with the response.
					if (!cardTmp.exists()) {
						update_bool = true;
					} else {
						String fileStr = FileController
								.readFromFile(card_Filename);

						if (!fileStr.equals(jsonObject.toString())) {
							update_bool = true;
						}
					}
					if (update_bool) {
						FileController.saveToFile(card_Filename,
								jsonObject.toString());
					}
				}
			}
		});
	}

	/**
	 * Chains two requests: once the user info is stored, the card list is refreshed with the same
	 * dialog flag.
	 */
	public static void updateUserInfo(final boolean showdialog) {
		String url = "http://m.service.example/VirtualCard-v4/user/getUserInfo";
		RequestParams params = new RequestParams();
		MyHttpClient.post(url, true, params, new HttpCallBack(showdialog) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				LoginUtil.setUserInfo(jsonObject);
				updateDragoncard(showdialog);
			}
		});
	}

	/**
	 * Asks whether an update exists for os=android; when update is true, the newVersion, url and
	 * note fields feed an UpdateVersion dialog built on the most recent activity.
	 */
	public static void getVersion(final boolean showdialog) {
		String url = "http://m.service.example/VirtualCard-v4/public/getVersion";
		RequestParams params = new RequestParams();
		params.addBodyParameter("os", "android");
		MyHttpClient.post(url, params, new HttpCallBack(showdialog) {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					if (jsonObject.getBoolean("update")) {
						final String newVersion = jsonObject
								.getString("newVersion");
						final String url = jsonObject.getString("url");
						final String note = jsonObject.getString("note");

						UpdateVersion updateVersion = new UpdateVersion(
								newVersion, url, note);
						updateVersion.showNoticeDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Does nothing unless a user is logged in.
	 */
	public static void getNoReadMsg() {
		if (MyApplication.isLogin()) {
			String url = "http://m.service.example/VirtualCard-v4/userMsg/getNoReadMsg";
			RequestParams params = new RequestParams();
			MyHttpClient.post(url, params, new HttpCallBack(false) {
				@Override
				public void onSuccess(JSONObject jsonObject) {
					try {
						int num = jsonObject.getInt("num");
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = num;
						// The count is stored in MyApplication.NewMsgNum before the broadcast is
						// sent, so receivers of this action read the new value.
						MyApplication.NewMsgNum = num;
						Intent intent = new Intent();
						intent.setAction("com.lantavo.msg");
						MyApplication.getInstance().sendBroadcast(intent);
						Log.i("msgNum", msg.arg1 + "");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	/**
	 * Fetches the agreement state: flag "0" with a URL shows that page in a web-view dialog, any
	 * other flag clears webViewUrl and finishes the context if it is a LoginActivity. The returned
	 * value is webViewUrl as read right after post() returns.
	 */
	public static String getProvisionState(final Context context,
			boolean showdialog) {
		System.out.println("-----------调用了getProvisionState");
		String url = "http://m.service.example/VirtualCard-v5/user/getAgreement";
		RequestParams params = new RequestParams();

		System.out.println("url----------->" + url);
		MyHttpClient.post(url, true, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					System.out.println("json--------->" + jsonObject);
					String url = jsonObject.getString("url");
					String agreementFlag = jsonObject.getString("agreementFlag");

					if (agreementFlag.equals("0")) {
						webViewUrl = url;
						System.out.println("返回Url------------" + url);
						System.out.println("返回webViewUrl------------"
								+ webViewUrl);

						// A blank URL creates no dialog and shows nothing.
						if (!"".equals(webViewUrl)) {
							System.out.println("in Main url--------->"
									+ webViewUrl);
							dialog = new DialogNormalWithWebView(context,
									webViewUrl);
							initDialog(context);

						}
					} else {
						webViewUrl = "";
						if (context instanceof LoginActivity) {
							((LoginActivity) context).finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failure only logs after the base handling, so webViewUrl and dialog keep their
			// previous values.
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				System.out.println("-----------访问网络失败");

			}
		});

		return webViewUrl;
	}

	/**
	 * Reports acceptance of the agreement; the outcome is kept only in isChangeSuccess.
	 */
	public static void changeProvisionState(final Context context) {
		String url = "http://m.service.example/VirtualCard-v5/user/updateAgreement";
		RequestParams params = new RequestParams();

		MyHttpClient.post(url, true, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				isChangeSuccess = true;
				System.out.println("---返回成功，改变了状态");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				isChangeSuccess = false;
				System.out.println("---返回失败，没有改变状态");
			}
		});
	}

	/**
	 * Needs dialog to be non-null. Cancel dismisses and calls LoginFailed.login(); OK sends
	 * changeProvisionState and dismisses without waiting for its response.
	 */
	public static void initDialog(final Context context) {
		System.out.println("进来实例化dialog");
		// The isShowing check prevents a second show of the same dialog, but both listeners are
		// reassigned on every call.
		if (!dialog.isShowing()) {
			dialog.show();
		}

		dialog.btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				LoginFailed.login();
			}
		});

		dialog.btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeProvisionState(context);
				dialog.dismiss();
			}
		});
	}
}
