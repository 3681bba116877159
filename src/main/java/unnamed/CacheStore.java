package unnamed;

import android.app.Application;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small cache of values by key, in the application's cache folder's lifetime (memory only).
 */
public final class CacheStore {
    public final Application application;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public CacheStore(Application application) {
        this.application = application;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
