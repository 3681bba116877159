package unnamed;

import android.util.Log;

/** Log lines of the ad mediation code (BackgroundTask kind 25, the ping task). */
public final class AdLogger {
    public static void info(String message) {
        Log.i("AdLogger", message);
    }
}
