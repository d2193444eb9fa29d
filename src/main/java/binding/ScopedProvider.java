/*
 * Caches the first result of a Provider with double-checked locking. The volatile field is read
 * once without a lock, and only while it is null does get enter the monitor, read it again, and
 * call provider.get.
 */
package binding;

import inject.Lazy;
import javax.inject.Provider;

/** Asks a provider once, on first request, and keeps what it gave. */
public final class ScopedProvider<T> implements Lazy<T> {

    private final Provider<T> provider;
    private volatile T instance;

    private ScopedProvider(Provider<T> provider) {
        this.provider = provider;
    }

    public static <T> Lazy<T> of(Provider<T> provider) {
        return new ScopedProvider<>(provider);
    }

    @Override
    public T get() {
        T result = instance;
        // null means "not yet asked", so a provider that returns null is asked again on every
        // call.
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = provider.get();
                    instance = result;
                }
            }
        }
        return result;
    }
}
