package unnamed;

/**
 * Computes its value from a source once, on first get.
 */
public final class LazyValue {
    private final InstanceSource source;
    private Object value;
    private boolean done;

    public LazyValue(InstanceSource source) {
        this.source = source;
    }

    public synchronized Object get() {
        if (!done) {
            value = source.get();
            done = true;
        }
        return value;
    }
}
