package binding;

import javax.inject.Provider;

/** A provider that makes a new instance of T on each request. */
public interface Factory<T> extends Provider<T> {
}
