package unnamed;

/**
 * Argument checks.
 */
public final class Checks {
    private Checks() {
    }

    /** Throws IllegalArgumentException when value is negative, naming the argument. */
    public static int nonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    /** Throws IllegalArgumentException with message (its %s filled with value) when ok is false. */
    public static void checkArgument(long value, String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message.replace("%s", String.valueOf(value)));
        }
    }
}
