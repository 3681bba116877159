package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The base of components that belong to an owner: measurement components (owner the runtime,
 * usable once initialized is set) and log backends (owner the logger's name).
 */
public class BaseHolder {
    public final Object owner;
    public boolean initialized;

    public BaseHolder(Object owner) {
        this.owner = owner;
    }

    /** As a log backend: whether the named java.util.logging logger writes this level. */
    public boolean isLoggable(Level level) {
        return Logger.getLogger(String.valueOf(owner)).isLoggable(level);
    }
}
