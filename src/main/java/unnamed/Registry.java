package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Listeners registered by name. */
public final class Registry {
    public final ConcurrentHashMap entries = new ConcurrentHashMap();
}
