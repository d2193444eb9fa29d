/* Stand-in for xUtils 2 (not served by Maven Central; only xUtils 3 is): only the members this app calls. */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends HTTP requests on a small background pool (OkHttp underneath) and reports to a
 * RequestCallBack on the main thread: send for text responses, download to save a body to a file.
 */
public class HttpUtils {
    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils #" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private int timeout = DEFAULT_TIMEOUT;

    /** Connect, read and write timeout in milliseconds for the requests started after this call. */
    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * GET sends the text parameters as the query string; POST sends them as a form body
     * (multipart when a file is among them).
     */
    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                    RequestCallBack<String> callBack) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpRequest.HttpMethod.GET) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (RequestParams.Param param : params.getParams()) {
                    if (param.file == null) {
                        urlBuilder.addQueryParameter(param.name, param.value == null ? "" : param.value);
                    }
                }
            }
            builder.url(urlBuilder.build()).get();
        } else {
            builder.url(url).post(body(params));
        }
        // Each request runs once here, while xUtils 2 retries a failed request, three times by
        // default.
        return start(new HttpHandler<>(client(), builder.build(), null, false, callBack));
    }

    /** Saves the body of url to target, replacing the file. */
    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, false, callback);
    }

    /** Saves the body of url to target; with autoResume a partly downloaded target is continued. */
    public HttpHandler<File> download(String url, String target, boolean autoResume,
                                      RequestCallBack<File> callback) {
        Request request = new Request.Builder().url(url).get().build();
        return start(new HttpHandler<>(client(), request, new File(target), autoResume, callback));
    }

    private <T> HttpHandler<T> start(HttpHandler<T> handler) {
        EXECUTOR.execute(handler);
        return handler;
    }

    private OkHttpClient client() {
        return BASE_CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    private static RequestBody body(RequestParams params) {
        if (params != null && params.hasFile()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (RequestParams.Param param : params.getParams()) {
                if (param.file != null) {
                    multipart.addFormDataPart(param.name, param.file.getName(),
                            RequestBody.create(OCTET_STREAM, param.file));
                } else {
                    multipart.addFormDataPart(param.name, param.value == null ? "" : param.value);
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (RequestParams.Param param : params.getParams()) {
                form.add(param.name, param.value == null ? "" : param.value);
            }
        }
        return form.build();
    }
}
