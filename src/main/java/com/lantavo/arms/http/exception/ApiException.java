/*
 * Wraps a request failure as a checked exception with an int code: server refusals carry the
 * server's code, and handle folds every other throwable into CODE_NETWORK with a readable message
 * and the original as cause.
 */
package com.lantavo.arms.http.exception;

import java.io.IOException;

import http.EasyHttp;

/**
 * A request that did not deliver its data: either the server refused it (its code and message),
 * or the request failed on the way (network error, unreadable reply).
 */
public class ApiException extends Exception {

    /** Code of a failure on the way, where the server gave no code of its own. */
    public static final int CODE_NETWORK = -1;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Turns any failure of a request into an ApiException the observers can show. */
    public static ApiException handle(Throwable e) {
        // Failures already converted pass through unchanged, so handle can be applied more than
        // once.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        String message = EasyHttp.getInstance().getErrorMessage();
        if (message == null) {
            // For a failure that is not an IOException and has a null message, String.valueOf
            // gives the text "null".
            message = e instanceof IOException ? "Network error" : String.valueOf(e.getMessage());
        }
        return new ApiException(e, CODE_NETWORK, message);
    }
}
