/*
 * Adds put(key, value), which forwards to the xUtils body-parameter list, so callers fill form
 * fields in a map-like way.
 */
package com.lantavo.deprecated.http;

/**
 * Form parameters of an HttpRequest call, sent in the order they were put.
 */
public class RequestParams extends com.lidroid.xutils.http.RequestParams {

	public void put(String key, String value) {
		addBodyParameter(key, value);
	}
}
