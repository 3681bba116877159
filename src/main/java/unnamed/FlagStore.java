package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Flag values by key; a key never set reads as its default. */
public final class FlagStore {
    private final ConcurrentHashMap<FlagKey, Object> values = new ConcurrentHashMap<>();

    public Object get(FlagKey key) {
        Object value = values.get(key);
        return value != null ? value : key.defaultValue;
    }

    public void set(FlagKey key, Object value) {
        values.put(key, value);
    }
}
