/*
 * Adds a file download to ApiRequest. start() announces the start, then on the io scheduler GETs
 * fullUrl() and streams it into target(), emitting progress triples that the main-thread consumer
 * turns into callback calls. savePath and saveName only shape target(); the inherited params,
 * files and headers are not sent by the download.
 */
package api;

import com.fei.arms.network.callback.DownloadCallback;
import com.lantavo.arms.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import http.EasyHttp;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request without the page headers of ApiRequestBuilder. Besides an API call it can download
 * its URL into a file: {@code savePath(dir).saveName(name).start(callback)}.
 */
public class SimpleRequest extends ApiRequest {

    /**
     * Null means the context's cache directory.
     */
    private String savePath;
    private String saveName;

    public SimpleRequest(String url) {
        super(url);
    }

    /** Folder the download is saved in. */
    public SimpleRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /** File name the download is saved as; the URL's last segment when not given. */
    public SimpleRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    /**
     * Downloads the URL (GET) on the io scheduler into savePath/saveName; the callback hears the
     * start, the progress and the saved file's path, or the failure, on the main thread.
     */
    public Disposable start(final DownloadCallback<String> callback) {
        // Runs synchronously on the caller's thread, before the download is subscribed.
        callback.onStart();
        return Observable.create(new ObservableOnSubscribe<long[]>() {
            @Override
            public void subscribe(ObservableEmitter<long[]> emitter) {
                try {
                    download(emitter);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.tryOnError(ApiException.handle(e));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<long[]>() {
                    @Override
                    public void accept(long[] progress) {
                        // Each item is {written, total, done}: total is -1 when the server gives
                        // no length, and done is 1 only on the final item, which is sent after the
                        // stream ends.
                        boolean done = progress[2] != 0;
                        callback.onProgress(progress[0], progress[1], done);
                        if (done) {
                            // target() is worked out again here on the main thread, so it names
                            // the downloaded file only if savePath and saveName were not changed
                            // in between.
                            callback.onSuccess(target().getAbsolutePath());
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callback.onFailure(ApiException.handle(e));
                    }
                });
    }

    private File target() {
        String name = saveName;
        if (name == null || name.isEmpty()) {
            // Example: a URL ending in "files/a.apk?v=2" loses its query and gives the name
            // "a.apk".
            String path = fullUrl();
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        String dir = savePath != null ? savePath : EasyHttp.getContext().getCacheDir().getPath();
        return new File(dir, name);
    }

    private void download(ObservableEmitter<long[]> emitter) throws IOException {
        File file = target();
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Request request = new Request.Builder().url(fullUrl()).get().build();
        try (Response response = EasyHttp.getInstance().getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // An HTTP error or a missing body fails before the output file is opened, so nothing
            // is written.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long written = 0;
            // Reads in 8 KiB chunks and sends one progress item per chunk read.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    written += n;
                    emitter.onNext(new long[]{written, total, 0});
                }
            }
            // Sent after both streams are closed, so the file is complete on disk when onSuccess
            // receives its path.
            emitter.onNext(new long[]{written, total, 1});
        } catch (IOException e) {
            // A failed or cut-off download leaves no partial file behind; for an HTTP error the
            // file may not exist yet, and delete then just returns false.
            file.delete();
            throw e;
        }
    }
}
