/*
 * Lifecycle hooks with empty default bodies, so implementers override only what they need.
 */
package app.event;

public interface Lifecycle<T> {

	default void onCreate() {

	}

	default void onDestroy() {

	}
}
