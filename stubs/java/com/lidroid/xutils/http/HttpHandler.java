/* Stand-in for xUtils 2 (not served by Maven Central; only xUtils 3 is): only the members this app calls. */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One running request, started by HttpUtils on a background thread; its callbacks are posted to
 * the main thread. A text request delivers the body as a String; a download (target set) writes
 * the body to the target file and delivers the file.
 */
public class HttpHandler<T> implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // Shortest time between two onLoading calls while downloading
    private static final long LOADING_INTERVAL_MS = 300;
    private static final String DOWNLOADED_COMPLETELY = "maybe the file has downloaded completely";

    private final OkHttpClient client;
    private final Request request;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callback;
    private volatile boolean cancelled;
    private volatile Call call;

    /**
     * @param target     file to download to, or null for a text response
     * @param autoResume with a target: continue a partly downloaded file instead of starting over
     */
    public HttpHandler(OkHttpClient client, Request request, File target, boolean autoResume,
                       RequestCallBack<T> callback) {
        this.client = client;
        this.request = request;
        this.target = target;
        this.autoResume = autoResume;
        this.callback = callback;
    }

    /** Stops the request; the callback gets onCancelled and nothing after it. */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });
    }

    /** Stops a download, keeping the part already written so a resuming download continues it. */
    public void pause() {
        cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        postIfActive(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        try {
            if (target == null) {
                // A text request never calls onLoading here, whereas xUtils 2 reports progress for
                // text requests as well.
                runText();
            } else {
                runDownload();
            }
        } catch (IOException e) {
            fail(new HttpException(e), e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private void runText() throws IOException {
        Call current = client.newCall(request);
        call = current;
        if (cancelled) {
            current.cancel();
            return;
        }
        try (Response response = current.execute()) {
            int code = response.code();
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (code >= 300) {
                fail(new HttpException(code, response.message()), reason(response));
                return;
            }
            succeed(new ResponseInfo<>(code, (T) text));
        }
    }

    @SuppressWarnings("unchecked")
    private void runDownload() throws IOException {
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long existing = autoResume && target.isFile() ? target.length() : 0;
        Request actual = existing > 0
                ? request.newBuilder().header("Range", "bytes=" + existing + "-").build()
                : request;
        Call current = client.newCall(actual);
        call = current;
        if (cancelled) {
            current.cancel();
            return;
        }
        try (Response response = current.execute()) {
            int code = response.code();
            if (code == 416) {
                // The range starts at the end of the file: nothing is left to fetch.
                fail(new HttpException(code, response.message()), DOWNLOADED_COMPLETELY);
                return;
            }
            if (code >= 300) {
                fail(new HttpException(code, response.message()), reason(response));
                return;
            }
            ResponseBody body = response.body();
            boolean append = existing > 0 && code == 206;
            long done = append ? existing : 0;
            long length = body == null ? -1 : body.contentLength();
            final long total = length < 0 ? -1 : done + length;
            long lastLoading = 0;
            try (OutputStream out = new FileOutputStream(target, append)) {
                if (body != null) {
                    InputStream in = body.byteStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (cancelled) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        long now = System.currentTimeMillis();
                        // The 300 ms spacing is fixed here, whereas xUtils 2 takes it from the
                        // callback's rate, 1000 ms by default.
                        if (now - lastLoading >= LOADING_INTERVAL_MS) {
                            lastLoading = now;
                            loading(total, done);
                        }
                    }
                }
            }
            if (done > 0) {
                loading(total < 0 ? done : total, done);
            }
            succeed(new ResponseInfo<>(code, (T) target));
        }
    }

    private void loading(final long total, final long current) {
        postIfActive(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }

    private void succeed(final ResponseInfo<T> info) {
        postIfActive(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(info);
            }
        });
    }

    private void fail(final HttpException error, final String msg) {
        postIfActive(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, msg);
            }
        });
    }

    private static String reason(Response response) {
        String message = response.message();
        return message == null || message.isEmpty() ? "HTTP " + response.code() : message;
    }

    // Runs on the main thread unless the request was cancelled by then
    private void postIfActive(final Runnable task) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    task.run();
                }
            }
        });
    }

    private static void post(Runnable task) {
        MAIN.post(task);
    }
}
