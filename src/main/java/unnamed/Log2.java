package unnamed;

import android.util.Log;

/**
 * Reports of branches the code does not expect; they are logged, and the caller goes on with
 * null.
 */
public final class Log2 {
    private static final String TAG = "Checks";

    private Log2() {
    }

    /** A switch got a value none of its branches handles (Util.createEncoder). */
    public static void noBranch() {
        Log.e(TAG, "No branch matched the value");
    }

    public static void illegalArgument(String message) {
        Log.e(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
