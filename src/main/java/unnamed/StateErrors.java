/*
 * Static helper that throws IllegalStateException and never returns normally.
 */
package unnamed;

/**
 * Raises IllegalStateException.
 */
public final class StateErrors {
    private StateErrors() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
