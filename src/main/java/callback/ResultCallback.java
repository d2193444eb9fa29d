/*
 * A single-method callback; implementations must accept null as the failure value.
 */
package callback;

/**
 * Receives the result of a background task on the main thread (null when the task failed).
 */
public interface ResultCallback<T> {

    void accept(T result);
}
