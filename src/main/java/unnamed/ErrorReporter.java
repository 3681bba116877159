package unnamed;

import android.util.Log;

/**
 * Reports errors that end a request without an exception to the caller.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void logError(String message, Throwable cause) {
        Log.e("Volley", message, cause);
    }
}
