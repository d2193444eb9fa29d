/* Stand-in for xUtils 2 (not served by Maven Central; only xUtils 3 is): only the members this app calls. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Callbacks of one request, all on the main thread: onStart, any number of onLoading, then one of
 * onSuccess, onFailure or (after HttpHandler.cancel/pause) onCancelled.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /** Progress in bytes; total is -1 when the server did not send a length. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onCancelled() {
    }
}
