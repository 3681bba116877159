package unnamed;

/** The work library's task executor: where background work runs. */
public interface TaskExecutorApi {
    BackgroundExecutor getBackgroundExecutor();
}
