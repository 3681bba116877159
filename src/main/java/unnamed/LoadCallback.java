package unnamed;

/** A pending load that can be cancelled. */
public interface LoadCallback {
    void cancel();
}
