/*
 * Abstract callback that reports a selected integer index.
 */
package app.event;

public abstract class IndexCallback {

	public abstract void onSelect(int index);
}
