/*
 * Implementations decide how the single instance is built and kept.
 */
package inject;

/** An instance of T made on first request and the same one afterwards. */
public interface Lazy<T> {
    T get();
}
