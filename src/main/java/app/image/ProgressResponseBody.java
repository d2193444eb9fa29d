/*
 * Wraps an OkHttp ResponseBody so that reading its source reports progress. source() wraps the
 * body's source once in a counting ForwardingSource and caches the buffered result, so every
 * reader shares one byte count. Each read adds its bytes to the count and gives the callback a
 * percentage of contentLength(). The callback is only called when the whole percent changes or the
 * stream ends.
 */
package app.image;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that reports, while it is read, how much of it has arrived, keyed by the URL it
 * was requested from (see ProgressManager).
 */
public class ProgressResponseBody extends ResponseBody {

    /**
     * Receives the percentage (0-100) read so far; done is true once the body is read to its end.
     */
    public interface ProgressCallback {
        void onProgress(String url, int progress, boolean done);
    }

    private final String url;
    private final ProgressCallback callback;
    private final ResponseBody body;
    private BufferedSource source;

    public ProgressResponseBody(String url, ProgressCallback callback, ResponseBody body) {
        this.url = url;
        this.callback = callback;
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so that repeated calls do not wrap the source again and restart the count.
        if (source == null) {
            source = Okio.buffer(track(body.source()));
        }
        return source;
    }

    private Source track(Source from) {
        return new ForwardingSource(from) {
            private long read;
            private int lastProgress = -1;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long count = super.read(sink, byteCount);
                // Read on every call; the body's length is -1 when it is unknown.
                long total = contentLength();
                boolean done = count == -1;
                if (!done) {
                    read += count;
                }
                // An unknown length reports 0 until the end.
                int progress = done ? 100 : total > 0 ? (int) (read * 100 / total) : 0;
                // Reads that leave the whole percent unchanged are not reported, so a large body
                // calls back at most about once per percent, plus once at the end.
                if (callback != null && (progress != lastProgress || done)) {
                    lastProgress = progress;
                    callback.onProgress(url, progress, done);
                }
                return count;
            }
        };
    }
}
