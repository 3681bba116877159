/*
 * Singleton that writes fixed work-library messages to the Android log and keeps the last debug
 * message for callers to read back; the error and warning methods log without touching it.
 */
package unnamed;

import android.util.Log;

/** The work library's logger; debug lines go to the log at debug level. */
public final class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger();
    public String lastMessage;

    public static WorkLogger get() {
        return INSTANCE;
    }

    public void debug() {
        debug("WM-WorkForegroundRunnable", "Updating notification");
    }

    public void debug(String tag, String message) {
        // Stored before logging, so lastMessage also reflects the no-argument debug call.
        lastMessage = message;
        Log.d(tag, message);
    }

    public void error() {
        Log.e("WM-WorkerWrapper", "Worker returned a null result");
    }

    public void error(Throwable e) {
        Log.e("WM-WorkerWrapper", "Worker failed", e);
    }

    public void warn(Throwable e) {
        Log.w("WM-WorkerWrapper", "Worker was cancelled", e);
    }
}
