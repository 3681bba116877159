/*
 * Mutable holder for one work request's run conditions, with every field starting at its
 * no-requirement default.
 */
package unnamed;

/**
 * WorkManager's Constraints. networkType 1 is NOT_REQUIRED; -1 delays mean unset.
 */
public final class WorkConstraints {
    /**
     * Shared default instance: WorkSpecData points at it until replaced, so changing its fields
     * affects every spec still using it.
     */
    public static final WorkConstraints NONE = new WorkConstraints(0);
    public int networkType = 1;
    public boolean requiresCharging;
    public boolean requiresDeviceIdle;
    public boolean requiresBatteryNotLow;
    public boolean requiresStorageNotLow;
    public long triggerUpdateDelay = -1L;
    public long triggerMaxDelay = -1L;
    public TriggerSet triggers = new TriggerSet();

    public WorkConstraints(int unused) {
    }
}
