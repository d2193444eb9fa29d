/*
 * Sends the older screens' HTTP requests in two ways. post adds "sid" and, with login, the guest's
 * userId and sessionId, then sends asynchronously through xUtils HttpUtils to an HttpCallBack.
 * postFiles blocks while it builds and sends an OkHttp multipart request, then decodes the reply
 * with Des3 into a JSONObject. Both pass the URL through toApiHost first, so the base-URL system
 * property redirects every request to one server.
 */
package com.lantavo.activity.utils;

import android.util.Log;

import com.lantavo.activity.MyApplication;
import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.activity.url.Url;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import http.EasyHttp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Sends the older screens' requests to the server. Every request carries the language (sid);
 * a request made with login also carries the guest's userId and sessionId. Replies come back
 * encoded (see Des3): post hands them to HttpCallBack, which decodes them.
 *
 * <p>The URLs the screens name carry their own hosts. When the system property
 * EasyHttp.BASE_URL_PROPERTY is set, the scheme and host of every URL sent here are replaced by
 * it (see toApiHost), so the app talks to that server only.
 */
public class MyHttpClient {
	private static final String TAG = "MyHttpClient";
	/**
	 * In milliseconds. It is used for the xUtils timeout and for OkHttp's connect, read and write
	 * timeouts.
	 */
	private static final int TIMEOUT = 15 * 1000;
	private static final MediaType IMAGE = MediaType.parse("image/jpeg");

	public static void post(String url, RequestParams params, HttpCallBack callBack) {
		// Without login, no user fields are added, only "sid".
		post(url, false, params, callBack);
	}

	/**
	 * With login, the guest's userId and sessionId are added to the parameters.
	 */
	public static void post(String url, boolean login, RequestParams params,
			HttpCallBack callBack) {
		if (params == null) {
			params = new RequestParams();
		}
		// addParameter skips a name the caller already set, so an explicit "sid" is kept over
		// Url.LANG.
		addParameter(params, "sid", Url.LANG);
		if (login) {
			GuestInfo guestInfo = MyApplication.getGuestInfo();
			addParameter(params, "userId", guestInfo.getUserId());
			addParameter(params, "sessionId", guestInfo.getSessionId());
		}
		// The log shows the rewritten target URL, not the one the screen passed.
		String target = toApiHost(url);
		Log.i(TAG, target);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configTimeout(TIMEOUT);
		// send returns at once. The reply reaches callBack on the xUtils threads, and a new
		// HttpUtils is made for each request.
		httpUtils.send(HttpRequest.HttpMethod.POST, target, params, callBack);
	}

	/**
	 * Sends the text values and the files (each under fileKey) as one multipart request, on the
	 * calling thread, and returns the decoded reply; null when the request or the reply fails.
	 * Must not be called on the main thread.
	 */
	public static JSONObject postFiles(String url, HashMap<String, String> strParams,
			String fileKey, ArrayList<File> files) {
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (strParams != null) {
			for (Map.Entry<String, String> entry : strParams.entrySet()) {
				builder.addFormDataPart(entry.getKey(),
						entry.getValue() == null ? "" : entry.getValue());
			}
		}
		if (files != null) {
			for (File file : files) {
				if (file != null && file.isFile()) {
					// Every file is sent as image/jpeg, whatever its real type. Entries that are
					// null, missing or directories are skipped silently.
					builder.addFormDataPart(fileKey, file.getName(),
							RequestBody.create(IMAGE, file));
				}
			}
		}
		// Checks the inputs, not the parts added, so files that were all skipped can still leave
		// the body with no parts.
		if ((strParams == null || strParams.isEmpty()) && (files == null || files.isEmpty())) {
			// A multipart body needs at least one part.
			builder.addFormDataPart("sid", Url.LANG);
		}
		// A new client is built for each call, with the same 15-second limits as post.
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
				.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
				.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
				.build();
		Request request = new Request.Builder().url(toApiHost(url)).post(builder.build())
				.build();
		Response response = null;
		try {
			response = client.newCall(request).execute();
			ResponseBody body = response.body();
			// Non-2xx status codes and an empty body both end as null, the same result as a
			// network failure.
			if (!response.isSuccessful() || body == null) {
				Log.i(TAG, "postFiles: HTTP " + response.code());
				return null;
			}
			// Decoding happens before parsing, so a plain JSON reply makes Des3.decode throw,
			// which also returns null.
			return new JSONObject(Des3.decode(body.string()));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (response != null) {
				// Closing the Response releases the connection on every path, including the early
				// return above.
				response.close();
			}
		}
		return null;
	}

	/**
	 * The url with its scheme and host replaced by the EasyHttp.BASE_URL_PROPERTY setting when
	 * that is set; unchanged otherwise.
	 */
	static String toApiHost(String url) {
		String base = System.getProperty(EasyHttp.BASE_URL_PROPERTY);
		// With no override, or a null url, the url is returned unchanged.
		if (base == null || base.length() == 0 || url == null) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		// The search starts after "://", so the slashes of the scheme are not taken as the start
		// of the path.
		int path = url.indexOf('/', scheme + 3);
		String rest = path < 0 ? "" : url.substring(path);
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base + rest;
	}

	// Adds the value unless the caller has already set this name.
	private static void addParameter(RequestParams params, String name, String value) {
		// A linear scan over the current parameters, so a name that is already present keeps the
		// caller's value.
		for (RequestParams.Param param : params.getParams()) {
			if (name.equals(param.name)) {
				return;
			}
		}
		// A null value is sent as "" so the parameter is still present.
		params.addBodyParameter(name, value == null ? "" : value);
	}
}
