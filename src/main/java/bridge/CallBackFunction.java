package bridge;

/**
 * The bridge's reply callback under the name most callers use (see JsCallback).
 */
public interface CallBackFunction extends JsCallback {
}
