/*
 * Holds only nested types for requests that send a body: the upload type enum and the progress
 * callback, which gets written against total.
 */
package com.lantavo.arms.http.request;

/**
 * Parts of a request that sends a body.
 */
public abstract class BaseBodyRequest {

    /** How files go with the request's parameters. */
    public enum UploadType {
        /** A multipart form: each parameter and each file is a part of its own. */
        PART
    }

    /** Told how much of an upload has been written. */
    public interface UploadListener {
        void onProgress(long written, long total);
    }
}
