/*
 * Mutable record of one stored unit of work: its identity, plus scheduling, retry and data
 * settings. The no-argument constructor leaves every field at its default, and the two-argument
 * one sets only id and worker class.
 */
package unnamed;

/**
 * WorkManager's WorkSpec: one unit of work as stored. state 1 is ENQUEUED, backoffPolicy 1 is
 * EXPONENTIAL, outOfQuotaPolicy 1 is RUN_AS_NON_EXPEDITED_WORK_REQUEST.
 */
public final class WorkSpecData {
    public String id;
    public int state = 1;
    public String workerClassName;
    public String inputMergerClassName;
    public WorkData input = WorkData.EMPTY;
    public WorkData output = WorkData.EMPTY;
    public long initialDelay;
    public long intervalDuration;
    public long flexDuration;
    /**
     * Starts as the shared NONE instance, so specs built here share one constraints object until
     * it is replaced.
     */
    public WorkConstraints constraints = WorkConstraints.NONE;
    public int runAttemptCount;
    public int backoffPolicy = 1;
    public long backoffDelayDuration = 30000L;
    public long lastEnqueueTime;
    public long minimumRetentionDuration;
    public long scheduleRequestedAt = -1L;
    public boolean expedited;
    public int outOfQuotaPolicy = 1;

    public WorkSpecData() {
    }

    public WorkSpecData(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }
}
