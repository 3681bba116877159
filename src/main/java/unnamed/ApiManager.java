package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The Play services API connections of the app, by key. */
public final class ApiManager {
    public final Map connections = new ConcurrentHashMap();
}
