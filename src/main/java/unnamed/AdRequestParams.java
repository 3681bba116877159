package unnamed;

/**
 * An ad request's parameters: its signals, task graph and executor.
 */
public final class AdRequestParams {
    public SignalSource signals;
    public TaskGraph graph;
    public SerialExecutor executor;
}
