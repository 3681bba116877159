package unnamed;

import android.util.Log;

/**
 * The ads SDK's log: tag "Ads"; level is the lowest android.util.Log priority written. The calls
 * without a message (logError, logFailure, error) mark that a failure was logged at that point,
 * the message having been dropped from the build.
 */
public final class AdLog {
    public static int level = Log.INFO;

    private AdLog() {
    }

    private static void write(int priority, String message, Throwable error) {
        if (level <= priority) {
            Log.println(priority, "Ads", error == null ? message : message + "\n" + Log.getStackTraceString(error));
        }
    }

    public static void logError() {
        write(Log.ERROR, "Request failed.", null);
    }

    public static void logFailure() {
        write(Log.ERROR, "Request failed.", null);
    }

    public static void error() {
        write(Log.ERROR, "Error.", null);
    }

    public static void error(String message, Throwable error) {
        write(Log.ERROR, message, error);
    }

    public static void warn(String message, Throwable error) {
        write(Log.WARN, message, error);
    }

    public static void info(String message) {
        write(Log.INFO, message, null);
    }

    public static void debug(String message) {
        write(Log.DEBUG, message, null);
    }
}
