package app.event;

/**
 * Receives a single string message.
 */
public abstract class MessageCallback {

	public abstract void onMessage(String value);
}
