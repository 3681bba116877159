/*
 * Writes measurement log lines under the "FA" tag through three channels fixed at the error, warn
 * and verbose priorities. Each channel adds up to three values after its message, and it does no
 * work when the platform reports that priority is not loggable for the tag.
 */
package unnamed;

import android.util.Log;

/** The measurement log (tag "FA"): one channel per priority. */
public final class MeasurementLogger extends BaseHolder {
    public final Channel error = new Channel(Log.ERROR);
    public final Channel warn = new Channel(Log.WARN);
    public final Channel verbose = new Channel(Log.VERBOSE);

    public MeasurementLogger(MeasurementRuntime runtime) {
        super(runtime);
    }

    public String getTag() {
        return "FA";
    }

    /** The app id as it may be logged. */
    public static Object safeAppId(String appId) {
        return appId;
    }

    /** Writes messages at one priority, with their values after the message. */
    public final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            write(message, new Object[0]);
        }

        public void logValue(Object value, String message) {
            write(message, new Object[] { value });
        }

        public void logTwo(String message, Object first, Object second) {
            write(message, new Object[] { first, second });
        }

        public void logThree(String message, Object first, Object second, Object third) {
            write(message, new Object[] { first, second, third });
        }

        private void write(String message, Object[] values) {
            // This check comes before any text is built, so a disabled priority costs only this
            // call and no value's toString is ever invoked.
            if (!Log.isLoggable(getTag(), priority)) {
                return;
            }
            StringBuilder text = new StringBuilder(message);
            for (int i = 0; i < values.length; i++) {
                // The first value follows a colon and each later one a comma, so message "x" with
                // values 1 and 2 gives "x: 1, 2". With no values the message is written unchanged.
                text.append(i == 0 ? ": " : ", ").append(values[i]);
            }
            Log.println(priority, getTag(), text.toString());
        }
    }
}
