package unnamed;

/** One read from the ads HTTP cache; callback (an AdCallback) is told when it is finished. */
public final class CacheRequest {
    public final Object callback;

    public CacheRequest(Object callback) {
        this.callback = callback;
    }
}
