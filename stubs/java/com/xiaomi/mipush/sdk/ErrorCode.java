/* Stand-in for Xiaomi MiPush (not served by Maven Central): only the members this app calls. */
package com.xiaomi.mipush.sdk;

/** Result codes of MiPushCommandMessage.getResultCode(). */
public class ErrorCode {
    public static final int SUCCESS = 0;

    private ErrorCode() {
    }
}
