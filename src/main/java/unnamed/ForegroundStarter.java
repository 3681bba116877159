package unnamed;

/** Moves a worker into a foreground service; its tasks run on executor. */
public final class ForegroundStarter {
    public final TaskExecutorApi executor;
    /** The notifications shown for foreground work, by worker id. */
    public final java.util.Map<java.util.UUID, androidx.work.ForegroundInfo> shown = new java.util.concurrent.ConcurrentHashMap<>();

    public ForegroundStarter(TaskExecutorApi executor) {
        this.executor = executor;
    }
}
