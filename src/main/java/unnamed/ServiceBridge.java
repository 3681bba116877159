package unnamed;

/** Hands work requests to the scheduler that runs them (ConfigLauncher kind 9). */
public class ServiceBridge {
    public static int MARKER;
    public final Scheduler scheduler;

    public ServiceBridge(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /** Schedules work requests. */
    public interface Scheduler {
        void schedule(WorkSpecRecord... specs);
    }
}
