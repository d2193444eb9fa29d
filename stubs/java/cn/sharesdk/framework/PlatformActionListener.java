/* Stand-in for ShareSDK (not served by Maven Central): only the members this app calls. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Receives the outcome of a platform action (showUser, share). The action codes are the
 * Platform.ACTION_* values.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
