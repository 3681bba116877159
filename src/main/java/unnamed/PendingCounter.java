package unnamed;

/** Counts posted tasks that have not yet run. */
public final class PendingCounter {
    public int pendingCount;
}
