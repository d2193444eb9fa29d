package app.event;

/**
 * Receives start, event, warning, record and end notifications.
 */
public abstract class ResultCallbacks {

	public abstract void onStart();

	public abstract void onEvent(String type, final String path);

	public abstract void onWarn(final String msg);

	public abstract void onRecord(String type, String key, String value);

	public abstract void onEnd();
}
