package unnamed;

import java.util.Map;

/**
 * Upload scheduling policy: per priority a ConfigEntry, and an exponential backoff delay.
 */
public final class SchedulerPolicy {
    public final TimeSource clock;
    public final Map configs;

    public SchedulerPolicy(TimeSource clock, Map configs) {
        this.clock = clock;
        this.configs = configs;
    }

    /**
     * Waits at least until the backend's next allowed call, at least the backoff for this
     * attempt, and at most the priority's longest delay.
     */
    public long getScheduleDelay(UploadPriority priority, long nextCallTime, int attempt, boolean hasPending) {
        long untilNextCall = nextCallTime - clock.getTime();
        ConfigEntry config = (ConfigEntry) configs.get(priority);
        int coefficient = attempt - 1;
        long delta = config.delta;
        long deltaCorrection = delta > 1 ? delta : 2;
        double logRes = Math.log(10000) / Math.log((double) deltaCorrection * coefficient);
        long backoff = (long) (Math.pow(3, coefficient) * delta * Math.max(1, logRes));
        return Math.min(Math.max(backoff, untilNextCall), config.maxAllowedDelay);
    }
}
