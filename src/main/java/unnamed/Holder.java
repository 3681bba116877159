package unnamed;

/**
 * Holds one object for a callback that needs it later.
 */
public class Holder {
    public final Object target;

    public Holder(Object target) {
        this.target = target;
    }
}
