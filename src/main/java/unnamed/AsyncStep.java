package unnamed;

/**
 * A step that gives a PendingResult for a value. Kind 4 asks the request for its cache key;
 * kind 14 loads the ad for the cache entry through the holder.
 */
public final class AsyncStep {
    public final Object first;
    public final Object second;
    public final byte type;

    public AsyncStep(Object first, Object second, byte type) {
        this.first = first;
        this.second = second;
        this.type = type;
    }

    public PendingResult apply(Object value) {
        return FutureOps.immediate(value);
    }
}
