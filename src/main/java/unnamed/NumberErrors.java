package unnamed;

/**
 * Throws the IllegalArgumentException of a rejected number: the message is the prefix, then the
 * number.
 */
public final class NumberErrors {
    private NumberErrors() {
    }

    public static void report(int value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }
}
