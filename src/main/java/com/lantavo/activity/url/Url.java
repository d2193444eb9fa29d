/*
 * Builds the H5 page URLs of the older screens from one host and holds the content language that
 * requests and cache names use. getHost reads the shared base-URL system property on every call.
 * The page fields call it once, while the class loads. Changing the property or LANG later
 * therefore leaves those four URLs as they were.
 */
package com.lantavo.activity.url;

import http.EasyHttp;

/**
 * Host, H5 pages and language of the older screens. The host is the same one setting as the
 * current version's: the system property EasyHttp.BASE_URL_PROPERTY ("lantavo.api.base") when it
 * is set, else the placeholder DEFAULT_HOST. The page URLs are built from it when this class is
 * loaded, so the property must be set before the app starts.
 */
public class Url {
	/**
	 * Used when the property is missing or empty; the page fields then become this host plus their
	 * paths, for example appurl is DEFAULT_HOST + "/d/".
	 */
	public static final String DEFAULT_HOST = "https://m.service.example";

	/**
	 * Language of the content the server sends and of the cached files: "CN" (simplified) or
	 * "TW" (traditional). Set by Languages.setAppLanguage.
	 */
	public static String LANG = "CN";

	// 分享用的应用下载页（以 "/" 结尾）
	public static String appurl = getHost() + "/d/";
	// 入口路线 / 卡片使用说明
	public static String contentInfourl = getHost() + "/VirtualCard-v4/info/contentInfo";
	// 用户协议
	public static String reginfourl = getHost() + "/info/clause";
	// 关于我们
	public static String aboutusurl = getHost() + "/info/aboutUs";

	/**
	 * Reads the field directly, so it returns whatever Languages.setAppLanguage last wrote, and
	 * "CN" before any call.
	 */
	public static String getLANG() {
		return LANG;
	}

	/**
	 * The API and H5 host, without a trailing "/".
	 */
	public static String getHost() {
		// Read on every call rather than cached, so the same property also drives
		// MyHttpClient.toApiHost.
		String host = System.getProperty(EasyHttp.BASE_URL_PROPERTY);
		if (host == null || host.length() == 0) {
			host = DEFAULT_HOST;
		}
		// Only one trailing "/" is cut, so a host ending in "/" loses that one character and the
		// page paths, which start with "/", join without a doubled slash.
		if (host.endsWith("/")) {
			host = host.substring(0, host.length() - 1);
		}
		return host;
	}
}
