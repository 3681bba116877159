/*
 * Throws GeneralSecurityException, a checked exception, from methods that declare none. The
 * unchecked generic cast in sneaky is erased at runtime, so callers receive the original exception
 * unwrapped, and neither fail method ever returns normally.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * Raises GeneralSecurityException without declaring it, as the key builders do.
 */
public final class SecurityErrors {
    private SecurityErrors() {
    }

    public static void fail(String message) {
        // The outer throw only satisfies the compiler, since sneaky throws before it returns.
        throw ErrorThrower.<RuntimeException>sneaky(new GeneralSecurityException(message));
    }

    public static void fail(String message, Throwable cause) {
        throw ErrorThrower.<RuntimeException>sneaky(new GeneralSecurityException(message, cause));
    }

    static final class ErrorThrower {
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
