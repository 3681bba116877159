package unnamed;

import android.util.Log;
import java.util.Locale;

/**
 * The HTTP stack's log, tag "Volley"; debug logs every response, not only slow ones.
 */
public final class HttpLog {
    public static boolean debug = Log.isLoggable("Volley", Log.VERBOSE);

    private HttpLog() {
    }

    public static void log(String message) {
        Log.e("Volley", message);
    }

    public static void logFormat(String format, Object... args) {
        Log.d("Volley", String.format(Locale.US, format, args));
    }
}
