package unnamed;

import java.util.Set;

/**
 * Scheduling config of one priority: the backoff step, the longest delay and the job flags.
 */
public final class ConfigEntry {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set flags;

    public ConfigEntry(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
