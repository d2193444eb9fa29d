/* Stand-in for xUtils 2 (not served by Maven Central; only xUtils 3 is): only the members this app calls. */
package com.lidroid.xutils.exception;

/** Why a request failed: an HTTP status of 300 or more (the code), or an I/O error (code 0). */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int exceptionCode;

    public HttpException(String message) {
        super(message);
        exceptionCode = 0;
    }

    public HttpException(Throwable cause) {
        super(cause);
        exceptionCode = 0;
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status, or 0 when no response arrived. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
