package unnamed;

/**
 * Throws on paths that end a method with an error.
 */
public final class ExceptionThrower {
    private ExceptionThrower() {
    }

    /**
     * Throws an IllegalStateException with the message.
     */
    public static void raise(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * Throws an IllegalStateException with the message; callers catch it and show it as the
     * error of what they ran.
     */
    public static void report(String message) {
        throw new IllegalStateException(message);
    }
}
