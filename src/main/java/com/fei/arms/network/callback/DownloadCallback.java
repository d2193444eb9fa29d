/*
 * An abstract class rather than an interface, so a listener must extend it and supply all four
 * methods.
 */
package com.fei.arms.network.callback;

import com.lantavo.arms.http.exception.ApiException;

/**
 * Told how a file download goes, on the main thread: started, progress, the saved file's path
 * (T) on success, or the failure.
 */
public abstract class DownloadCallback<T> {

    public abstract void onStart();

    /** Bytes written so far, the whole size (-1 when the server did not say) and whether done. */
    public abstract void onProgress(long downloadedSize, long totalSize, boolean done);

    /**
     * T is the type of the saved path; DownloadRequest uses String.
     */
    public abstract void onSuccess(T path);

    public abstract void onFailure(ApiException e);
}
