package unnamed;

import android.util.Log;

/**
 * Error messages that only log; execution continues either way.
 */
public final class Log3 {
    private static final String TAG = "Checks";

    private Log3() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
