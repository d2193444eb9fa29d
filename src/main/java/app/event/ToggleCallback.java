/*
 * Abstract callback pairing open and close notifications.
 */
package app.event;

public abstract class ToggleCallback {

	public abstract void onOpen();

	public abstract void onClose();
}
