package unnamed;

/**
 * Holds one object for a callback that needs it later.
 */
public final class Holder {
    public final Object target;

    public Holder(Object target) {
        this.target = target;
    }
}
