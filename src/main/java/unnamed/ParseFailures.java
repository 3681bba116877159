package unnamed;

import java.security.GeneralSecurityException;

/**
 * Failures of the key conversions, raised as GeneralSecurityException.
 */
public final class ParseFailures {
    private ParseFailures() {
    }

    /** Throws with message, keeping the cause. */
    public static void raise(String message, Exception cause) throws GeneralSecurityException {
        throw new GeneralSecurityException(message, cause);
    }

    /** Throws for parameters that are not complete or not consistent. */
    public static void fail(String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message);
    }
}
