package unnamed;

/** A task of a TaskScheduler: runOnce answers the delay in ns until the next run, or -1 for none. */
public abstract class ScheduledTask {
    public final String name;
    public WorkQueue queue;
    public long nextRunNs = -1L;

    public ScheduledTask(String name) {
        this.name = name;
    }

    public abstract long runOnce();
}
