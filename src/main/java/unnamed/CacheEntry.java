package unnamed;

/**
 * A cache key and its value.
 */
public final class CacheEntry {
    public final Object key;
    public final Object value;

    public CacheEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
