/*
 * Implementations receive the page's raw data string and reply through function.
 */
package bridge;

/**
 * Handles a message the page sent over the JS bridge; answering through the function reaches
 * the page's callback.
 */
public interface BridgeHandler {
    void handle(String data, CallBackFunction function);
}
