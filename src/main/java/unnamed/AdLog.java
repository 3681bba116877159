/*
 * Static logging for the ads SDK under the tag Ads; each method writes only when level is at or
 * below its own android.util.Log priority.
 */
package unnamed;

import android.util.Log;

/** The ads SDK's log: tag "Ads"; level is the lowest android.util.Log priority written. */
public final class AdLog {
    /**
     * With the default INFO, info, warn and error lines are written and debug lines dropped; set
     * Log.DEBUG to see them too.
     */
    public static int level = Log.INFO;

    private AdLog() {
    }

    public static void logError() {
        if (level <= Log.ERROR) {
            Log.e("Ads", "Request failed.");
        }
    }

    public static void info(String message) {
        if (level <= Log.INFO) {
            Log.i("Ads", message);
        }
    }

    public static void error() {
        logError();
    }

    public static void logFailure() {
        logError();
    }

    public static void error(String message, Throwable error) {
        if (level <= Log.ERROR) {
            Log.e("Ads", message, error);
        }
    }

    public static void warn(String message, Throwable error) {
        if (level <= Log.WARN) {
            Log.w("Ads", message, error);
        }
    }

    public static void debug(String message) {
        if (level <= Log.DEBUG) {
            Log.d("Ads", message);
        }
    }
}
