/*
 * Builds request objects for URLs, logging the shared common headers first. newRequest gives a
 * plain SimpleRequest. newRequestWithHeaders and its aliases request, create and get give an
 * ApiRequestBuilder carrying the top activity's registered parameters for that URL, from
 * ActionRouter.getParams, plus a ResponseProcessor.
 */
package app.network2;

import com.lantavo.arms.http.model.HttpHeaders;

import api.ApiRequest;
import api.SimpleRequest;
import app.jsbridge.ActionRouter;
import app.log.Logger;
import app.network.ResponseProcessor;
import http.EasyHttp;

public class ApiClient {

    public static SimpleRequest newRequest(String url) {
        logHeaders();
        return new SimpleRequest(url);
    }

    public static ApiRequest newRequestWithHeaders(String url) {
        logHeaders();
        return new ApiRequestBuilder(url)
                .withParams(ActionRouter.getParams(url))
                .withProcessor(new ResponseProcessor());
    }

    public static ApiRequest request(String url) { return newRequestWithHeaders(url); }

    public static ApiRequest create(String url) { return newRequestWithHeaders(url); }

    public static ApiRequest get(String url) { return newRequestWithHeaders(url); }

    private static void logHeaders() {
        HttpHeaders headers = EasyHttp.getInstance().getCommonHeaders();
        Logger.log("header" + headers.toString());
    }
}
