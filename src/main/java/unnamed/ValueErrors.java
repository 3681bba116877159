package unnamed;

/**
 * Throws the IllegalArgumentException of a rejected value: the message is the prefix, then the
 * value.
 */
public final class ValueErrors {
    private ValueErrors() {
    }

    public static void report(String value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }
}
