package unnamed;

import java.util.concurrent.Executor;

/**
 * One lookup of a request in the cache; cached holds the CacheEntry once found.
 */
public final class CacheLookup {
    public final AdCache cache;
    public final AdRequestInfo request;
    public final Executor executor;
    public Object cached;

    public CacheLookup(AdCache cache, AdRequestInfo request, Executor executor) {
        this.cache = cache;
        this.request = request;
        this.executor = executor;
    }

    public Object emptyEntry() {
        return new AdResponse();
    }
}
