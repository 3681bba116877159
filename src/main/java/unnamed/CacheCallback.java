package unnamed;

/**
 * Hears the cache key chain's end for a request.
 */
public final class CacheCallback {
    public final Object target;
    public final byte type;

    public CacheCallback(Object target, byte type) {
        this.target = target;
        this.type = type;
    }
}
