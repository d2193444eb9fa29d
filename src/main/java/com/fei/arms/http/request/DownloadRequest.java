/*
 * A thin builder over SimpleRequest. setDirectory and setFileName map to savePath and saveName and
 * return this for chaining, and setCallback hands the callback to start.
 */
package com.fei.arms.http.request;

import com.fei.arms.network.callback.DownloadCallback;

import api.SimpleRequest;

/**
 * Downloads one URL into a file: set the folder and the file name, then setCallback starts the
 * download and reports to the callback (start, progress, the saved file's path or the failure).
 */
public class DownloadRequest extends SimpleRequest {

    public DownloadRequest(String url) {
        super(url);
    }

    /** Folder the file is saved in. */
    public DownloadRequest setDirectory(String directory) {
        savePath(directory);
        return this;
    }

    /** Name the file is saved as. */
    public DownloadRequest setFileName(String fileName) {
        saveName(fileName);
        return this;
    }

    /** Starts the download; the callback hears how it goes on the main thread. */
    public void setCallback(DownloadCallback<String> callback) {
        // Because this call starts the download, the folder and the file name must be set before
        // it.
        start(callback);
    }
}
