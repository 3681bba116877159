package unnamed;

/**
 * The state of one load: the response once it has come.
 */
public final class LoadState {
    public AdResponse response;
    /** 0 while loading, 1 once loaded, -1 once failed. */
    public final Object status = new java.util.concurrent.atomic.AtomicInteger(0);
}
