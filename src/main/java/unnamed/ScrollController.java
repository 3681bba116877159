package unnamed;

/**
 * Owns the two flags of a scroll: whether one is running and whether one is posted to run.
 * TaskDispatcher kind 0 clears both once the scroll ends.
 */
public final class ScrollController {
    public final State state = new State();

    /** The flags themselves; both start cleared. */
    public static final class State {
        public boolean active;
        public boolean scheduled;
    }
}
