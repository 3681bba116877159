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
}
