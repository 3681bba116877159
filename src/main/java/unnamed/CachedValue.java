package unnamed;

/**
 * A value set once and read many times.
 */
public final class CachedValue {
    private final Object value;

    public CachedValue(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
