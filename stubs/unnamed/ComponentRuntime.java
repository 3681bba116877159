// Stand-in for the Firebase component container that App starts: the first commit holds neither its
// registrars nor the app's Firebase configuration, so it holds the few components App fetches itself.
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ComponentRuntime {
    private static ComponentRuntime instance;
    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private ComponentRuntime(Context context) {
        this.context = context;
    }

    /** Creates the default container once; later calls keep it. */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new ComponentRuntime(context.getApplicationContext());
            instance.components.put(RuntimeModule.class, new RuntimeModule(new ComponentRuntime(instance.context)));
        }
    }

    public static synchronized ComponentRuntime getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default ComponentRuntime is not initialized in this process.");
        }
        return instance;
    }

    /** The component registered for type, or null when none is. */
    public synchronized Object get(Class<?> type) {
        return components.get(type);
    }

    /** Creates the components that are built at start rather than on first use. */
    public synchronized void initializeEager() {
        if (!components.containsKey(SystemStorage.class)) {
            components.put(SystemStorage.class, new SystemStorage(context));
        }
    }
}
