package unnamed;

/**
 * An instance made by its source on first use.
 */
public final class SourceInstance {
    private final InstanceSource source;
    private Object instance;

    public SourceInstance(InstanceSource source) {
        this.source = source;
    }

    public synchronized Object get() {
        if (instance == null) {
            instance = source.get();
        }
        return instance;
    }
}
