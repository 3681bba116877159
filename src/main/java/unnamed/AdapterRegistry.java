/*
 * Registry of mediation adapter info by class name.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Known mediation adapters by class name.
 */
public final class AdapterRegistry {
    public final ConcurrentHashMap<String, AdapterInfo> adapters = new ConcurrentHashMap<>();

    public AdapterInfo find(String className) {
        // ConcurrentHashMap rejects null keys, so a null name returns null instead of throwing.
        return className == null ? null : adapters.get(className);
    }
}
