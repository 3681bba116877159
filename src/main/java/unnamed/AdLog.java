package unnamed;

import android.util.Log;

/**
 * The ads SDK's log, tagged "Ads". level is the lowest level written.
 */
public final class AdLog {
    public static int level = 4;

    private AdLog() {
    }

    public static void debug(String message) {
        if (Log.isLoggable("Ads", 3)) {
            Log.d("Ads", message);
        }
    }

    public static void info(String message) {
        if (Log.isLoggable("Ads", 4)) {
            Log.i("Ads", message);
        }
    }

    public static void warn(String message, Throwable thrown) {
        if (Log.isLoggable("Ads", 5)) {
            Log.w("Ads", message, thrown);
        }
    }

    public static void error(String message, Throwable thrown) {
        if (Log.isLoggable("Ads", 6)) {
            Log.e("Ads", message, thrown);
        }
    }

    public static void error() {
        error("#007 Could not call remote method.", null);
    }

    public static void logError() {
        error();
    }

    /** A remote callback could not be reached. */
    public static void logFailure() {
        warn("#007 Could not call remote method.", null);
    }
}
