package unnamed;

/**
 * A cold stream of values: collect runs its producer for the collector, with resumable as the
 * caller's frame; it returns SuspendState.COROUTINE_SUSPENDED when the producer suspended.
 */
public interface DataFlow {
    Object collect(Collector collector, Resumable resumable);
}
