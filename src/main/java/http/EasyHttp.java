/*
 * Holds one process-wide settings object reached through getInstance, plus the Application set by
 * init. Setters return the same object for chaining. Those that shape the OkHttp client (proxy,
 * timeouts, interceptors) drop the built client so getOkHttpClient builds a fresh one on its next
 * call. The others are only stored and read when each request runs. The cache folder needs init to
 * have been called first, and ReplyCache takes its file locations, expiry and size limit from
 * here.
 */
package http;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lantavo.arms.http.cache.model.CacheMode;
import com.lantavo.arms.http.model.HttpHeaders;
import com.lantavo.arms.http.model.HttpParams;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import serial.Serializer;

/**
 * The app-wide HTTP settings that HttpConfig.initHttp sets once at start: the API host, the
 * headers and parameters every request carries, the interceptors, timeouts, retries and the
 * reply cache. Requests (api.ApiRequest) read them when they run.
 *
 * <p>The API host is the one setting {@link #BASE_URL_PROPERTY}: when that system property is set
 * it takes the place of the base URL the code names, so tests and the start command point every
 * request at the local stand-in server.
 */
public final class EasyHttp {

    /** System property that, when set, replaces the API host the app's code names. */
    public static final String BASE_URL_PROPERTY = "lantavo.api.base";

    private static final String TAG = "EasyHttp";
    /**
     * volatile makes the instance created inside getInstance's locked block visible to threads
     * that read it without the lock.
     */
    private static volatile EasyHttp instance;
    /**
     * Static and set only by init, so it is shared by all callers and stays null until init runs.
     */
    private static Application context;

    private String baseUrl;
    private String errorMessage;
    private Proxy proxy;
    private String logTag = TAG;
    private boolean logEnabled;
    /**
     * The three timeouts default to 60 seconds each, kept in milliseconds as the client builder
     * receives them.
     */
    private long readTimeout = 60_000;
    private long writeTimeout = 60_000;
    private long connectTimeout = 60_000;
    /**
     * The retry settings default to 0, meaning no retries and no wait, until they are set.
     */
    private int retryCount;
    private int retryDelay;
    private int retryIncrement;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private Serializer cacheConverter;
    /**
     * 0 by default, which ReplyCache.trim treats as no size limit.
     */
    private long cacheMaxSize;
    private int cacheVersion = 1;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();
    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Built lazily and kept until a client setting changes; requests holding an earlier client
     * keep using it.
     */
    private OkHttpClient client;

    private EasyHttp() {
    }

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    public static EasyHttp getInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the locked check stops two threads that both saw null from making two instances.
        if (instance == null) {
            synchronized (EasyHttp.class) {
                if (instance == null) {
                    instance = new EasyHttp();
                }
            }
        }
        return instance;
    }

    /** The API host: the {@link #BASE_URL_PROPERTY} setting when given, else the configured one. */
    public String getBaseUrl() {
        // The property is read on every call, so setting or clearing it at run time affects the
        // next request; an empty value counts as unset.
        String override = System.getProperty(BASE_URL_PROPERTY);
        if (override != null && !override.isEmpty()) {
            return override;
        }
        return baseUrl;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** Message shown for a request that failed on the way (no network, unreadable reply). */
    public String getErrorMessage() {
        return errorMessage;
    }

    public EasyHttp setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public EasyHttp setProxy(Proxy proxy) {
        this.proxy = proxy;
        return rebuild();
    }

    public EasyHttp setLogger(String tag, boolean enabled) {
        this.logTag = tag;
        this.logEnabled = enabled;
        return this;
    }

    public void log(String message) {
        // Messages are dropped unless setLogger enabled logging, and the tag is whatever setLogger
        // last set, TAG by default.
        if (logEnabled) {
            Log.d(logTag, message);
        }
    }

    public EasyHttp setReadTimeout(long millis) {
        this.readTimeout = millis;
        return rebuild();
    }

    public EasyHttp setWriteTimeout(long millis) {
        this.writeTimeout = millis;
        return rebuild();
    }

    public EasyHttp setConnectTimeout(long millis) {
        this.connectTimeout = millis;
        return rebuild();
    }

    /** How many times a request that failed on the way is tried again. */
    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Wait before the first retry, in milliseconds. */
    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    /** How much longer each further retry waits, in milliseconds. */
    public EasyHttp setRetryIncrement(int retryIncrement) {
        this.retryIncrement = retryIncrement;
        return this;
    }

    public int getRetryIncrement() {
        return retryIncrement;
    }

    public EasyHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** How long a stored reply stays usable, in seconds; -1 for always. */
    public EasyHttp setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /** How stored replies are written to and read from the cache files. */
    public EasyHttp setCacheConverter(Serializer cacheConverter) {
        this.cacheConverter = cacheConverter;
        return this;
    }

    public Serializer getCacheConverter() {
        return cacheConverter;
    }

    /** Largest size of the cache folder in bytes; the oldest replies go first beyond it. */
    public EasyHttp setCacheMaxSize(long cacheMaxSize) {
        this.cacheMaxSize = cacheMaxSize;
        return this;
    }

    public long getCacheMaxSize() {
        return cacheMaxSize;
    }

    /** Version of the stored replies; a new version starts with an empty cache. */
    public EasyHttp setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
        return this;
    }

    /** Folder the replies are cached in, or null before init. */
    public File getCacheDir() {
        // Before init there is no Context, and ReplyCache then neither reads nor writes.
        if (context == null) {
            return null;
        }
        // Version 1 gives the folder http-cache-v1 under the app cache dir. Raising it to 2
        // switches to http-cache-v2, and the old folder's files are no longer read.
        return new File(context.getCacheDir(), "http-cache-v" + cacheVersion);
    }

    /** Applies the settings made so far; the client is built again on next use. */
    public EasyHttp build() {
        return rebuild();
    }

    /** Headers every request carries. */
    public EasyHttp addHeaders(HttpHeaders headers) {
        if (headers != null) {
            // A null argument is ignored; the shared headers object is updated in place, so
            // getCommonHeaders callers see the additions.
            commonHeaders.putAll(headers);
        }
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    /** Parameters every request carries (CommonParamsProcessor adds them). */
    public EasyHttp addParams(HttpParams params) {
        if (params != null) {
            commonParams.putAll(params);
        }
        return this;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    public EasyHttp addInterceptor(Interceptor interceptor) {
        // Null interceptors are skipped, and the others are added to the client in the order they
        // were added here.
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return rebuild();
    }

    /** The client every request runs on, built from the settings above. */
    public synchronized OkHttpClient getOkHttpClient() {
        // Synchronized with rebuild, so a client is never built while another thread is clearing
        // it.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            if (proxy != null) {
                builder.proxy(proxy);
            }
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            client = builder.build();
        }
        return client;
    }

    /**
     * Only forgets the client; nothing is closed, and the new settings apply from the next
     * getOkHttpClient call.
     */
    private synchronized EasyHttp rebuild() {
        client = null;
        return this;
    }
}
