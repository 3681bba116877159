/*
 * Joins the parts with no separator and logs them as a warning; warn("n=", 3) logs "n=3".
 */
package unnamed;

import android.util.Log;

/** Logs warnings built from several parts. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void warn(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        Log.w("Qute", message.toString());
    }
}
