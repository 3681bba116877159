/*
 * Throws NullPointerException on a null argument, otherwise returns it unchanged.
 */
package unnamed;

/**
 * Argument checks.
 */
public final class Validation {
    private Validation() {
    }

    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
