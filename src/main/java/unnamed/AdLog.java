package unnamed;

import android.util.Log;

/** The ads SDK's log: tag "Ads"; level is the lowest android.util.Log priority written. */
public final class AdLog {
    public static int level = Log.INFO;

    private AdLog() {
    }

    public static void logError() {
        if (level <= Log.ERROR) {
            Log.e("Ads", "Request failed.");
        }
    }
}
