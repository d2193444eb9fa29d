/*
 * Wraps an InputStream as an OkHttp request body that is streamed straight into the sink with no
 * known length. The stream is read to its end and closed on the first write.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class RequestBodyFactory {
    public static RequestBody create(final MediaType mediaType, final InputStream inputStream) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // available() is only an estimate of readable bytes, so the length is reported as
                // unknown.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    // Closing the Okio source closes the wrapped stream, so this body can be
                    // written only once and cannot be replayed.
                    source = Okio.source(inputStream);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }
}
