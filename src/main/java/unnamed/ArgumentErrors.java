/*
 * Static helpers that both throw IllegalArgumentException with the given message; neither returns
 * normally.
 */
package unnamed;

/**
 * Raises IllegalArgumentException.
 */
public final class ArgumentErrors {
    private ArgumentErrors() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }
}
