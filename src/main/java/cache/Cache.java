package cache;

/** A keyed store of objects kept for a screen or the app. */
public interface Cache<K, V> {

    V get(K key);

    V put(K key, V value);
}
