package unnamed;

/**
 * Holds the current engine under a lock; state 1 marks it destroyable.
 */
public final class EngineHolder {
    public final Object lock = new Object();
    public int state;
    public Engine engine;
    public EventReporter reporter;
}
