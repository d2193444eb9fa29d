/*
 * Not related by type to BridgeHandler, so an implementation of one cannot be passed where the
 * other is expected.
 */
package bridge;

/**
 * Handles a message the page sent over the JS bridge (the same as BridgeHandler, under the name
 * some callers use); answering through the callback reaches the page's callback.
 */
public interface JsMessageHandler {
    void onMessage(String data, JsCallback callback);
}
