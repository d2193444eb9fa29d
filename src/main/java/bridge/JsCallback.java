/*
 * A single-method reply channel; the data passes as a string, whatever its format.
 */
package bridge;

/**
 * Sends a reply back to the other side of the JS bridge: the page's callback for a message it
 * sent, or the native callback for a call made with BridgeWebView.callHandler.
 */
public interface JsCallback {
    void onCallBack(String data);
}
