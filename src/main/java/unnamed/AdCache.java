package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Cached ad responses by key; keyConfig says how keys are made.
 */
public final class AdCache {
    public final Object keyConfig;
    public final ConcurrentHashMap<Object, Object> entries = new ConcurrentHashMap<>();

    public AdCache(Object keyConfig) {
        this.keyConfig = keyConfig;
    }
}
