/*
 * Formats fine-level log lines for scheduled tasks, with the message padded to 22 columns, and
 * rounds durations into the largest fitting unit.
 */
package unnamed;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Fine-level log lines of scheduled tasks. */
public final class TaskLog {
    private TaskLog() {
    }

    public static void log(Logger logger, ScheduledTask task, WorkQueue queue, String message) {
        logger.fine(queue.name + " " + String.format(Locale.US, "%-22s", message) + ": " + task.name);
    }

    /** A duration in ns as " 12 µs", " 3 ms" or " 2 s", rounded. */
    public static String formatDuration(long ns) {
        String s;
        // Negative values subtract half a unit before truncating division, so they round away from
        // zero: -1500000 ns gives -2000000 / 1000000 = -2 ms.
        if (ns <= -999500000L) {
            s = ((ns - 500000000L) / 1000000000L) + " s ";
        } else if (ns <= -999500L) {
            s = ((ns - 500000L) / 1000000L) + " ms";
        } else if (ns <= 0L) {
            s = ((ns - 500L) / 1000L) + " µs";
        } else if (ns < 999500L) {
            // Positive values add half a unit; the 999500 cut sends values that would round to
            // 1000 µs up a unit, e.g. 999600 ns gives 1 ms.
            s = ((ns + 500L) / 1000L) + " µs";
        } else if (ns < 999500000L) {
            s = ((ns + 500000L) / 1000000L) + " ms";
        } else {
            s = ((ns + 500000000L) / 1000000000L) + " s ";
        }
        // %6s pads on the left to six characters and never cuts longer text.
        return String.format(Locale.US, "%6s", s);
    }
}
