package unnamed;

/**
 * Something MainActivity runs at its next resume (MainActivity.pendingAction).
 */
public interface PendingAction {
    void run();
}
