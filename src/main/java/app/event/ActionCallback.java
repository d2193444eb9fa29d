/*
 * Abstract callback with a single no-argument action hook.
 */
package app.event;

public abstract class ActionCallback {

	public abstract void onAction();
}
