package unnamed;

import android.util.Log;

/**
 * The ads SDK's shared services: here, the error reporter.
 */
public final class AdServices {
    public static final AdServices INSTANCE = new AdServices();
    public final ErrorSink errorReporter = new ErrorSink();
    /** The SDK's flags (FlagKeys). */
    public final FlagStore flags = new FlagStore();

    /** Logs an error with the place it came from. */
    public static final class ErrorSink {
        public void report(String where, Throwable error) {
            Log.w("Ads", where, error);
        }
    }
}
