/* Stand-in for xUtils 2 (not served by Maven Central; only xUtils 3 is): only the members this app calls. */
package com.lidroid.xutils.http.client;

/** Holder of the request methods HttpUtils.send takes. */
public final class HttpRequest {

    public enum HttpMethod {
        GET,
        POST
    }

    private HttpRequest() {
    }
}
