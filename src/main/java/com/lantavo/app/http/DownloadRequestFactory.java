/*
 * Wraps a full URL in a new DownloadRequest; the private constructor leaves the static create as
 * the class's only use.
 */
package com.lantavo.app.http;

import com.fei.arms.http.request.DownloadRequest;

/**
 * Makes the request that downloads a file (such as the update APK) from a full URL.
 */
public final class DownloadRequestFactory {

    private DownloadRequestFactory() {
    }

    public static DownloadRequest create(String url) {
        return new DownloadRequest(url);
    }
}
