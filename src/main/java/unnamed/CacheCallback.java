package unnamed;

/**
 * Hears how a request's cache key chain ended: onResult with the key, or onFailure. Kind 1 keeps
 * the outcome on the callback for the request in target.
 */
public final class CacheCallback {
    public final Object target;
    public final byte type;
    public Object result;
    public Throwable failure;

    public CacheCallback(Object target, byte type) {
        this.target = target;
        this.type = type;
    }

    public void onResult(Object result) {
        this.result = result;
    }

    public void onFailure(Throwable failure) {
        this.failure = failure;
    }
}
