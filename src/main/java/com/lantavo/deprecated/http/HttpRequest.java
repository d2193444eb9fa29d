/*
 * Four static entry points that all end in MyHttpClient.post. The overloads without a login
 * argument pass false, so they send no session data.
 */
package com.lantavo.deprecated.http;

import com.lantavo.activity.utils.MyHttpClient;

/**
 * Sends a request of the older screens through MyHttpClient. The older server takes every call as a
 * form POST, so request and post send alike; with login the guest's userId and sessionId go along.
 */
public class HttpRequest {

	public static void request(String url, RequestParams params, HttpCallback callback) {
		// request is only an alias of post here, so choosing either name changes nothing.
		post(url, false, params, callback);
	}

	public static void request(String url, boolean login, RequestParams params,
			HttpCallback callback) {
		post(url, login, params, callback);
	}

	public static void post(String url, RequestParams params, HttpCallback callback) {
		post(url, false, params, callback);
	}

	public static void post(String url, boolean login, RequestParams params,
			HttpCallback callback) {
		// Only forwarding happens here; the callback is given to MyHttpClient unchanged.
		MyHttpClient.post(url, login, params, callback);
	}
}
