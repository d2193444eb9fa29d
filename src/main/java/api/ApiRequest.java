/*
 * Builds an API call fluently, then turns it into an Observable. Parameters, headers and files
 * accumulate in the fields of one instance, and each builder method returns that same instance.
 * execute resolves the processor and cache mode once. Each subscription then reads any stored
 * reply and posts through call(), which retries callOnce(); callOnce() builds the URL with
 * fullUrl() and the body with body(). Files, params, headers and cacheKey are read at subscription
 * time, so anything added after execute still goes out with a later subscription.
 */
package api;

import android.text.TextUtils;

import com.lantavo.arms.http.cache.model.CacheMode;
import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.http.model.ApiResult;
import com.lantavo.arms.http.model.HttpHeaders;
import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.arms.http.request.BaseBodyRequest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.network.ResponseProcessor;
import http.EasyHttp;
import http.ReplyCache;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import types.TypeToken;

/**
 * One call to the API: a path on the API host (EasyHttp's base URL) or a full URL, its
 * parameters, files and cache use. Executing it posts the parameters (a form, or a multipart form
 * when files go along) through EasyHttp's client, whose interceptors add the common parameters
 * and the signature, and reads the reply with a ResponseProcessor into the type asked for. The
 * Observable runs the call on the io scheduler and delivers on the main thread; every failure
 * reaches the observer as an ApiException.
 *
 * <p>The several names of one step (param/add/addParam, execute/asObservable/...) are the forms
 * the callers use.
 */
public class ApiRequest extends BaseBodyRequest {

    /**
     * Either a path relative to EasyHttp's base URL or a full http/https URL; fullUrl() decides
     * which, and SimpleRequest also uses it for the download target.
     */
    protected final String url;
    /**
     * param() stores every value as a String, which body() relies on when it hands the entries to
     * FormBody and MultipartBody.
     */
    protected final HttpParams params = new HttpParams();
    /**
     * Copied onto each request by callOnce, skipping null values; header() replaces any earlier
     * value with the same name.
     */
    protected final HttpHeaders headers = new HttpHeaders();
    /**
     * Keyed by part name in insertion order; one key can hold several files, each sent as its own
     * part under that name, and any file here switches body() from a form to a multipart body.
     */
    private final Map<String, List<File>> files = new LinkedHashMap<>();
    /**
     * The last non-null listener given to addFiles; when set, body() wraps the multipart body in
     * ProgressBody.
     */
    private UploadListener uploadListener;
    private UploadType uploadType = UploadType.PART;
    /**
     * Null means execute builds a fresh ResponseProcessor for that call.
     */
    private ResponseProcessor processor;
    /**
     * Null falls back to EasyHttp's cache mode at the moment execute is called.
     */
    private CacheMode cacheMode;
    /**
     * Used only in the CACHEANDREMOTEDISTINCT mode; a null or empty key turns caching off for the
     * call.
     */
    private String cacheKey;

    public ApiRequest(String url) {
        this.url = url;
    }

    // ---- parameters ----

    /** Adds one parameter; null is sent as an empty value. */
    public ApiRequest param(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public ApiRequest add(String key, Object value) {
        return param(key, value);
    }

    public ApiRequest addParam(String key, Object value) {
        return param(key, value);
    }

    public ApiRequest params(String key, Object value) {
        return param(key, value);
    }

    /** Adds all the given parameters (none when null). */
    public ApiRequest params(Map<String, String> more) {
        if (more != null) {
            for (Map.Entry<String, String> entry : more.entrySet()) {
                param(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public ApiRequest addParams(Map<String, String> more) {
        return params(more);
    }

    public ApiRequest setParams(Map<String, String> more) {
        return params(more);
    }

    public ApiRequest withParams(Map<String, String> more) {
        return params(more);
    }

    /** Sends the files under one parameter name; the listener (may be null) hears the upload. */
    public ApiRequest addFiles(String key, List<File> list, UploadListener listener) {
        // A null or empty list adds nothing but still lets a listener be set below; files under an
        // existing key are appended, not replaced.
        if (list != null && !list.isEmpty()) {
            List<File> under = files.get(key);
            if (under == null) {
                under = new ArrayList<>();
                files.put(key, under);
            }
            under.addAll(list);
        }
        // A null listener never clears one set earlier.
        if (listener != null) {
            uploadListener = listener;
        }
        return this;
    }

    public ApiRequest setUploadType(UploadType type) {
        this.uploadType = type;
        return this;
    }

    /** The processor that reads the reply; a plain ResponseProcessor when none is set. */
    public ApiRequest withProcessor(ResponseProcessor processor) {
        this.processor = processor;
        return this;
    }

    // ---- cache ----

    public ApiRequest cacheMode(CacheMode mode) {
        this.cacheMode = mode;
        return this;
    }

    public ApiRequest setCacheMode(CacheMode mode) {
        return cacheMode(mode);
    }

    public ApiRequest cacheKey(String key) {
        this.cacheKey = key;
        return this;
    }

    public ApiRequest setCacheKey(String key) {
        return cacheKey(key);
    }

    // ---- execution ----

    /** Runs the request; the reply's data is read as {@code clazz}. */
    public <T> Observable<T> request(Class<T> clazz) {
        // An anonymous TypeToken subclass built from clazz is handed to the token form of execute,
        // which uses only its getDataType().
        return execute(new TypeToken<ApiResult<T>, T>(clazz) {});
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        return request(clazz);
    }

    public <T> Observable<T> asObservable(Class<T> clazz) {
        return request(clazz);
    }

    public <T> Observable<T> toObservable(Class<T> clazz) {
        return request(clazz);
    }

    public <T> Observable<T> asClass(Class<T> clazz) {
        return request(clazz);
    }

    public <T> Observable<T> parseAs(Class<T> clazz) {
        return request(clazz);
    }

    public <T> Observable<T> observe(Class<T> clazz) {
        return request(clazz);
    }

    /** Runs the request; the reply is an envelope whose data is read as the token names. */
    public <T> Observable<T> execute(TypeToken<? extends ApiResult<T>, T> token) {
        // The data type, processor, mode and cached flag are fixed when the Observable is built,
        // so setting another processor or cache mode afterwards does not change it.
        final Type dataType = token.getDataType();
        final ResponseProcessor reader = processor != null ? processor : new ResponseProcessor();
        final CacheMode mode = cacheMode != null ? cacheMode : EasyHttp.getInstance().getCacheMode();
        // The store is read and written only in this mode and with a key; every other mode goes
        // straight to the network here.
        final boolean cached = mode == CacheMode.CACHEANDREMOTEDISTINCT && !TextUtils.isEmpty(cacheKey);
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                // stored stays non-null only when a cached reply was read, parsed and so already
                // delivered; it decides both the duplicate check and how a network failure ends.
                String stored = null;
                if (cached) {
                    stored = ReplyCache.read(cacheKey);
                    if (stored != null) {
                        try {
                            emitter.onNext(reader.<T>process(stored, dataType));
                        } catch (ApiException e) {
                            // A cached reply that fails to parse is dropped, so the network result
                            // is still delivered and a network failure becomes an error.
                            stored = null;
                        }
                    }
                }
                try {
                    // May throw IOException after call()'s retries, or ApiException from process;
                    // both land in the catch below.
                    String reply = call();
                    T value = reader.process(reply, dataType);
                    // Compares raw text, not parsed values: with a stored "A" and a network "A"
                    // the observer gets one item, and with a network "B" it gets two, the stored
                    // one first; when nothing was stored the value is always emitted.
                    if (!reply.equals(stored)) {
                        emitter.onNext(value);
                    }
                    // Written only after the reply parsed, so a reply the processor rejects is
                    // never stored.
                    if (cached) {
                        ReplyCache.write(cacheKey, reply);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    if (stored != null) {
                        // The stored reply was delivered; a failed refresh leaves it standing.
                        emitter.onComplete();
                    } else {
                        // tryOnError drops the error instead of passing it to RxJava's global
                        // handler when the observer has already disposed.
                        emitter.tryOnError(ApiException.handle(e));
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The full URL: the path on the API host, or the URL itself when it is a full one. */
    protected String fullUrl() {
        // A full URL bypasses the base URL entirely, so a request can reach another host.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = EasyHttp.getInstance().getBaseUrl();
        if (base == null) {
            base = "";
        }
        // Joins with exactly one slash: base "a/" with path "/x" gives "a/x", base "a" with path
        // "x" gives "a/x", and a single slash on one side is kept; a null base counts as empty,
        // which gives "/x" for either path form.
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    /** Posts the request, trying again as EasyHttp's retry settings say; returns the reply text. */
    protected String call() throws IOException {
        EasyHttp http = EasyHttp.getInstance();
        // Attempts are retries plus one: with a retry count of 2, a delay of 500 ms and an
        // increment of 1000 ms, a failing call tries, waits 500, tries, waits 1500, tries, then
        // throws the last IOException. Only IOException is retried.
        int retries = Math.max(0, http.getRetryCount());
        long delay = http.getRetryDelay();
        for (int attempt = 0; ; attempt++) {
            try {
                return callOnce();
            } catch (IOException e) {
                // A negative retry count was clamped to zero above, so then the first failure is
                // thrown at once.
                if (attempt >= retries) {
                    throw e;
                }
                try {
                    Thread.sleep(Math.max(0, delay));
                } catch (InterruptedException interrupted) {
                    // Restores the interrupt flag on the io thread and gives up with the original
                    // failure instead of retrying.
                    Thread.currentThread().interrupt();
                    throw e;
                }
                delay += http.getRetryIncrement();
            }
        }
    }

    private String callOnce() throws IOException {
        // body() runs again on every attempt, so each retry sends a freshly built body.
        Request.Builder builder = new Request.Builder().url(fullUrl()).post(body());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        EasyHttp.getInstance().log("request " + url + " " + params);
        // try-with-resources closes the Response and its body on every path, including the
        // IOException thrown below.
        try (Response response = EasyHttp.getInstance().getOkHttpClient().newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            // string() reads the whole body into memory; a missing body counts as empty text.
            String text = body != null ? body.string() : "";
            EasyHttp.getInstance().log("reply " + url + " " + response.code() + " " + text);
            // An HTTP error with a non-empty body is returned as ordinary reply text and goes to
            // the processor; only an error with no text becomes an IOException, which call()
            // retries.
            if (!response.isSuccessful() && TextUtils.isEmpty(text)) {
                throw new IOException("HTTP " + response.code());
            }
            return text;
        }
    }

    private RequestBody body() {
        // Without files the params go as a URL-encoded form; any file makes the whole request
        // multipart/form-data, with the params as plain text parts.
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, List<File>> entry : files.entrySet()) {
            for (File file : entry.getValue()) {
                // The content type is guessed from the file name's extension; unknown names fall
                // back to the generic binary type.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody part = RequestBody.create(
                        MediaType.parse(type != null ? type : "application/octet-stream"), file);
                multipart.addFormDataPart(entry.getKey(), file.getName(), part);
            }
        }
        RequestBody body = multipart.build();
        // Only multipart bodies are ever wrapped, so a listener set without any files never hears
        // anything.
        return uploadListener != null ? new ProgressBody(body, uploadListener) : body;
    }

    /** Tells the upload listener how much of the body has been written. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadListener listener;

        ProgressBody(RequestBody delegate, UploadListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total is the delegate's length, which OkHttp reports as -1 when unknown; the
            // listener receives it unchanged.
            final long total = contentLength();
            // Wraps the real sink so every chunk is counted just after it is passed on; written
            // accumulates across calls, so onProgress sees a running total that ends at total.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Runs on the thread writing the body, which for this synchronous call is the
                    // io scheduler thread, not the main thread.
                    listener.onProgress(written, total);
                }
            });
            delegate.writeTo(counting);
            // The Okio buffer holds bytes back until flushed; without this flush the end of the
            // body would stay in the buffer and the last progress call would be missing.
            counting.flush();
        }
    }
}
