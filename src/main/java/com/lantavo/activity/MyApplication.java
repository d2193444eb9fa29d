/*
 * Application class that holds process-wide static state (selected airport, located airport,
 * signed-in guest, database handle, counters) and, in onCreate, sets up language, database and
 * location listening. Most static getters use mInstance or db, so they depend on onCreate having
 * run. Guest data is loaded lazily from the user table into one cached GuestInfo, and airport
 * choices live in the "airport" and "location" preference files. The location listener asks the
 * server for a nearby site when the city code changes, saves it under "location" and broadcasts an
 * action; getLocAirport reads those keys back.
 */
package com.lantavo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lantavo.activity.db.DBUtil;
import com.lantavo.activity.db.UserDataBaseHelper;
import com.lantavo.activity.engine.Update;
import com.lantavo.activity.entity.Airport;
import com.lantavo.activity.entity.DragonCardInfo;
import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.activity.service.UpdateService;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.url.Url;
import com.lantavo.activity.utils.FileController;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.Languages;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import core.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends FrontiaApplication {
	public static boolean isNetworkState = true;
	/**
	 * Cached selected airport; getAirport refills it from the "airport" preferences, or fixed
	 * defaults, whenever its name is null.
	 */
	private static Airport airport = new Airport();
	/**
	 * Airport near the device; getLocAirport overwrites its fields from the "location" preferences
	 * on every call.
	 */
	private static Airport locAirport = new Airport();
	/**
	 * Single GuestInfo shared by all callers; getGuestInfo fills it from the database while its
	 * user id is null or empty.
	 */
	private static GuestInfo guestInfo = new GuestInfo();
	private static String note = "";
	private static boolean isNewVersion = false;
	/**
	 * Version name cached after the first successful package lookup.
	 */
	private static String versionName;

	public static String getNote() {
		return note;
	}

	public static void setNote(String note) {
		MyApplication.note = note;
	}

	public static boolean isNewVersion() {
		return isNewVersion;
	}

	public static void setNewVersion(boolean isNewVersion) {
		MyApplication.isNewVersion = isNewVersion;
	}

	public static Airport getAirport() {
		// Restores the airport when no name is cached: if a non-empty airportId is saved, all
		// three fields come from preferences with defaults for absent keys; otherwise the built-in
		// defaults are used.
		if (airport == null) {
			airport = new Airport();
		}
		if (airport.getAirportName() == null) {
			SharedPreferences preferences = getInstance().getSharedPreferences(
					"airport", Context.MODE_APPEND);
			if (!TextUtils.isEmpty(preferences.getString("airportId", ""))) {
				airport.setAirportId(preferences.getString("airportId", "151"));
				airport.setAirportCode(preferences.getString("airportCode",
						"A10072"));
				airport.setAirportName(preferences.getString("airportName",
						getInstance().getString(R.string.airport_baiyun)));

			} else {
				airport.setAirportId("151");
				airport.setAirportCode("A10072");
				airport.setAirportName(getInstance().getString(
						R.string.airport_baiyun));
			}
		}
		return airport;
	}

	public static void setAirport(Airport airport) {
		SharedPreferences sharedPreferences = getInstance()
				.getSharedPreferences("airport", Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The three keys are rewritten and committed synchronously before the cache is swapped, so
		// a later getAirport agrees with the stored values.
		if (sharedPreferences.contains("airportId")) {
			editor.remove("airportId");
			editor.remove("airportCode");
			editor.remove("airportName");
		}
		editor.putString("airportId", airport.getAirportId());
		editor.putString("airportCode", airport.getAirportCode());
		editor.putString("airportName", airport.getAirportName());
		editor.commit();
		MyApplication.airport = airport;
	}

	/**
	 * Reads the keys the location listener writes; before any lookup has succeeded they are all
	 * empty strings.
	 */
	public static Airport getLocAirport() {
		SharedPreferences share = mInstance.getSharedPreferences("location",
				Context.MODE_PRIVATE);
		if (locAirport == null) {
			locAirport = new Airport();
		}
		locAirport.setAirportId(share.getString("airportId", ""));
		locAirport.setAirportCode(share.getString("airportCode", ""));
		locAirport.setAirportName(share.getString("airportName", ""));
		locAirport.setCityName(share.getString("cityName", ""));
		return locAirport;
	}

	public static void setLocAirport(Airport locAirport) {
		// Only replaces the cached object; getLocAirport overwrites its fields from preferences on
		// the next call.
		MyApplication.locAirport = locAirport;
	}

	/**
	 * Tips are stored per user in the "indexTips" preferences keyed by user id; with no login the
	 * getter returns an empty string and the setter does nothing.
	 */
	public static String getIndex_tips() {
		String index_tips = "";
		if (isLogin()) {
			GuestInfo guestInfo = getGuestInfo();
			SharedPreferences sharedPreferences = mInstance
					.getSharedPreferences("indexTips", Context.MODE_PRIVATE);
			index_tips = sharedPreferences.getString(guestInfo.getUserId(), "");
		}
		return index_tips;
	}

	public static void setIndex_tips(String index_tips) {
		if (isLogin()) {
			GuestInfo guestInfo = getGuestInfo();
			SharedPreferences sharedPreferences = mInstance
					.getSharedPreferences("indexTips", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(guestInfo.getUserId(), index_tips);
			editor.commit();
		}
	}

	public static boolean isLogin() {
		// Goes through getGuestInfo so the login flag is read from the database if no user id is
		// cached yet.
		guestInfo = getGuestInfo();
		return guestInfo.isIslogin();
	}

	public static GuestInfo getGuestInfo() {
		// The database is queried only while no user id is cached; once one is set, later calls
		// return the cached object without re-reading the login state.
		if (guestInfo.getUserId() == null || guestInfo.getUserId().equals("")) {
			// Only the first row of the result is read.
			Cursor cur = UserDataBaseHelper.query(db);
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				JSONObject guestinfoObj;
				try {
					String alldata = cur.getString(
							cur.getColumnIndex("alldata"))
							.toString();
					guestinfoObj = new JSONObject(alldata);
					// Two stored record shapes are accepted: one keyed by "id" where the core
					// fields use getString, so a missing one throws JSONException, caught and
					// printed below; and one keyed by "userId" where every field falls back to an
					// empty string.
					if (guestinfoObj.has("id")) {
						guestInfo.setUserId(guestinfoObj.getString("id"));
						guestInfo.setSessionId(guestinfoObj
								.getString("sessionid"));
						guestInfo.setHead(guestinfoObj.getString("head"));
						guestInfo.setChineseName(guestinfoObj
								.getString("chinaesename"));
						guestInfo.setMobilePhone(guestinfoObj
								.getString("mobilephone"));
						guestInfo.setEmail(guestinfoObj.getString("email"));
						guestInfo.setIdtype(guestinfoObj.getString("idtype"));
						guestInfo
								.setIdnumber(guestinfoObj.getString("idnumber"));
						guestInfo.setBirthdate(guestinfoObj
								.getString("birthdate"));
						guestInfo
								.setOtherphone(guestinfoObj.has("otherphone") ? guestinfoObj
										.getString("otherphone") : "");
						guestInfo.setSex(guestinfoObj.getString("sex"));
						guestInfo
								.setAddress(guestinfoObj.has("address") ? guestinfoObj
										.getString("address") : "");
						guestInfo
								.setUsername(guestinfoObj.has("username") ? guestinfoObj
										.getString("username") : "");
						guestInfo
								.setConsumerecord(guestinfoObj
										.has("consumerecord") ? guestinfoObj
										.getString("consumerecord") : "");
						guestInfo
								.setCustomershare(guestinfoObj
										.has("customershare") ? guestinfoObj
										.getString("customershare") : "");
					} else if (guestinfoObj.has("userId")) {
						guestInfo
								.setUserId(guestinfoObj.has("userId") ? guestinfoObj
										.getString("userId") : "");
						guestInfo
								.setSessionId(guestinfoObj.has("sessionId") ? guestinfoObj
										.getString("sessionId") : "");
						guestInfo
								.setChineseName(guestinfoObj.has("realname") ? guestinfoObj
										.getString("realname") : "");
						guestInfo
								.setUsername(guestinfoObj.has("username") ? guestinfoObj
										.getString("username") : "");
						guestInfo
								.setSex(guestinfoObj.has("sex") ? guestinfoObj
										.getString("sex") : "");
						guestInfo
								.setHead(guestinfoObj.has("head") ? guestinfoObj
										.getString("head") : "");
						guestInfo
								.setMobilePhone(guestinfoObj.has("phone") ? guestinfoObj
										.getString("phone") : "");
						guestInfo
								.setEmail(guestinfoObj.has("email") ? guestinfoObj
										.getString("email") : "");
						guestInfo
								.setIdtype(guestinfoObj.has("idType") ? guestinfoObj
										.getString("idType") : "");
						guestInfo
								.setIdnumber(guestinfoObj.has("idNumber") ? guestinfoObj
										.getString("idNumber") : "");
						guestInfo
								.setBirthdate(guestinfoObj.has("birthday") ? guestinfoObj
										.getString("birthday") : "");
						guestInfo
								.setAddress(guestinfoObj.has("address") ? guestinfoObj
										.getString("address") : "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The login flag comes from the islogin column, "1" meaning logged in, and is set
				// through setIslogin with the database handle; an empty table sets it false.
				if ("1".equals(cur.getString(cur
						.getColumnIndex("islogin")))) {
					guestInfo.setIslogin(db, true);
				} else {
					guestInfo.setIslogin(db, false);
				}
			} else {
				guestInfo.setIslogin(db, false);

			}
			cur.close();
		}
		return guestInfo;
	}

	public static void setGuestInfo(GuestInfo guestInfo) {
		MyApplication.guestInfo = guestInfo;
	}

	public LocationClient mLocationClient;
	public Vibrator mVibrator;

	/**
	 * Assigned in onCreate; getLocAirport, getIndex_tips and the version getters use it directly,
	 * so they require onCreate to have run.
	 */
	public static MyApplication mInstance = null;
	/**
	 * Database handle used by the UserDataBaseHelper query and passed to GuestInfo.setIslogin.
	 */
	public static SQLiteDatabase db;

	public static int ConsumeRecordNum = 0;
	public static int NewMsgNum = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		AppContext.getInstance().init(this);
		// Opened here so that getGuestInfo, which queries db, can work once the application has
		// started.
		db = DBUtil.getInstance(this).getRDatabase();
		String language = Languages.getAppLanguage(this);
		Log.d("debug", language);
		// Language code "cn" maps to setting 0 and "tw" to 1; any other code leaves the language
		// as it is.
		if ("cn".equals(language)) {
			Languages.setAppLanguage(this, 0);
		} else if ("tw".equals(language)) {
			Languages.setAppLanguage(this, 1);
		}
		// When external storage exists, a .nomedia file under Params.sd_path is deleted so media
		// in that folder is no longer hidden from media scanning.
		if (Params.sdCardExist()) {
			File destDir = new File(Params.sd_path, ".nomedia");
			if (destDir.exists())
				try {
					destDir.delete();
				} catch (Exception e) {

				}
		}
		// A new location client is created and MyLocationListener registered on it; location
		// results arrive in onReceiveLocation.
		mLocationClient = new LocationClient(getApplicationContext());

		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);

		MyLocationListener mLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mLocationListener);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Closes the shared database and stops UpdateService when the application terminates.
		DBUtil.getInstance(this).closeDatabase();
		stopService(new Intent(this, UpdateService.class));
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	/**
	 * Builds the card list from a per-user cache file, e.g. user id 42 and a LANG of "cn" give
	 * sd_path_tmp + "/card_42cn.tmp"; if the file is missing it calls
	 * Update.updateDragoncard(false) and returns an empty list without touching guestInfo.
	 */
	public static ArrayList<DragonCardInfo> getDragoncardList() {
		ArrayList<DragonCardInfo> dragonCardInfos = new ArrayList<DragonCardInfo>();
		GuestInfo guestInfo = getGuestInfo();
		String card_Filename = Params.sd_path_tmp + "/card_"
				+ guestInfo.getUserId() + Url.LANG + ".tmp";
		File file = new File(card_Filename);
		String response_dragoncard;
		try {
			if (!file.exists()) {
				Update.updateDragoncard(false);
				return dragonCardInfos;
			} else {
				response_dragoncard = FileController
						.readFromFile(card_Filename);
				JSONObject object = new JSONObject(response_dragoncard);
				JSONArray dragoncardArray = object.getJSONArray("list");
				int length = dragoncardArray.length();
				// Each absent string field becomes an empty string, pointDetail defaults to false
				// and addPoint to "0".
				for (int i = 0; i < length; i++) {
					DragonCardInfo dragonCardInfo = new DragonCardInfo();
					JSONObject dragoncardObj = dragoncardArray.getJSONObject(i);
					dragonCardInfo
							.setDragoncardNumber(dragoncardObj
									.has("dragoncode") ? dragoncardObj
									.getString("dragoncode") : "");
					dragonCardInfo
							.setChinesename(dragoncardObj.has("chineseName") ? dragoncardObj
									.getString("chineseName") : "");
					dragonCardInfo
							.setEnglishname(dragoncardObj.has("englishName") ? dragoncardObj
									.getString("englishName") : "");
					dragonCardInfo
							.setAgentName(dragoncardObj.has("agentName") ? dragoncardObj
									.getString("agentName") : "");
					dragonCardInfo.setStatus(dragoncardObj.has("status") ? dragoncardObj
							.getString("status") : "");
					dragonCardInfo
							.setStatusText(dragoncardObj.has("statusText") ? dragoncardObj
									.getString("statusText") : "");
					dragonCardInfo
							.setPointNum(dragoncardObj.has("pointnum") ? dragoncardObj
									.getString("pointnum") : "");
					dragonCardInfo.setQrcode(dragoncardObj.has("qrcode") ? dragoncardObj
							.getString("qrcode") : "");
					dragonCardInfo
							.setValidDate(dragoncardObj.has("validDate") ? dragoncardObj
									.getString("validDate") : "");
					dragonCardInfo
							.setActivetime(dragoncardObj.has("activetime") ? dragoncardObj
									.getString("activetime") : "");
					dragonCardInfo
							.setPointDetail(dragoncardObj
									.has("pointDetail") ? dragoncardObj
									.getBoolean("pointDetail") : false);
					dragonCardInfo.setTips(dragoncardObj.has("tips") ? dragoncardObj
							.getString("tips") : "");
					dragonCardInfo.setEn_tips(dragoncardObj.has("tips_en") ? dragoncardObj
							.getString("tips_en") : "");
					dragonCardInfo.setAddPoint(dragoncardObj.has("addPoint") ? dragoncardObj
							.getString("addPoint") : "0");
					dragonCardInfos.add(dragonCardInfo);
				}
			}
		} catch (JSONException e) {
			// After a parse error the loop stops, but the cards parsed so far are still stored on
			// guestInfo and returned below.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		guestInfo.setDragonCardInfos(dragonCardInfos);
		return dragonCardInfos;
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getAppVersionCode() {
		PackageManager pm = mInstance.getPackageManager();
		int code = 0;
		try {
			PackageInfo info = pm.getPackageInfo(mInstance.getPackageName(), 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	public static String getAppVersionName() {
		// Looked up only while unset; a failed lookup leaves it null, so the next call tries
		// again.
		if (TextUtils.isEmpty(versionName)) {
			PackageManager pm = mInstance.getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(mInstance.getPackageName(),
						0);
				versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionName;
	}

	/**
	 * Maps share result codes to toasts, 1 completed, 2 failed, 3 canceled, and ignores other
	 * codes; the no-argument Handler binds to the looper of the thread that first loads this
	 * class.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MyToast.makeText(R.string.share_completed);
				break;
			case 2:
				MyToast.makeText(R.string.share_failed);
				break;
			case 3:
				MyToast.makeText(R.string.share_canceled);
				break;
			default:
				break;
			}
		}
	};

	public static HashMap<String, Object> shareNewMsg;

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location == null)
				return;
			if (!TextUtils.isEmpty(location.getLongitude() + "")) {
				// 经度
				final double longitude = location.getLongitude();
				// 纬度
				final double latitude = location.getLatitude();
				final String cityCode = location.getCityCode();
				final SharedPreferences share = mInstance.getSharedPreferences(
						"location", Context.MODE_PRIVATE);
				// A server lookup runs only when the reported city code is non-null and differs
				// from the saved one, so repeated fixes in the same city send no request.
				if (cityCode != null && !cityCode.equals(share.getString("cityCode", ""))) {
					String url = "https://m.cardservice.example/VirtualCard-v5/trafficsite/nearby";
					RequestParams params = new RequestParams();
					params.addBodyParameter("longitude", longitude + "");
					params.addBodyParameter("latitude", latitude + "");
					// The city code is saved together with the returned site only on success, so a
					// failed request keeps the old code and the next fix in this city tries again.
					MyHttpClient.post(url, params, new HttpCallBack(false) {

						@Override
						public void onSuccess(JSONObject jsonObject) {

							try {
								// All five keys go into one editor and are committed synchronously
								// before the broadcast, so a receiver calling getLocAirport sees
								// the new values.
								SharedPreferences.Editor editor = share.edit();
								editor.putString("cityCode", cityCode);
								editor.putString("airportId",
										jsonObject.getString("id"));
								editor.putString("airportName",
										jsonObject.getString("name"));
								editor.putString("airportCode",
										jsonObject.getString("code"));
								editor.putString("cityName", jsonObject.getString("cityName"));
								editor.commit();
								Intent intent = new Intent();
								intent.setAction("com.lantavo.location");
								// Listeners get the "com.lantavo.location" broadcast once the
								// new location airport has been saved.
								sendBroadcast(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
				}
			}
		}

	}

	/**
	 * Copies an asset into internal file storage when the target is missing or empty, streaming
	 * 1024 bytes at a time; an IOException is printed and not rethrown.
	 */
	private void copyDB(String FileName) {
		File file = new File(getFilesDir(), FileName);
		if (!file.exists() || file.length() <= 0) {
			try {
				InputStream is = getAssets().open(FileName);
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				is.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
