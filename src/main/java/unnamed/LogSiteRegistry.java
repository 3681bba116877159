/*
 * Keeps one shared counter per logger name and level. Statements that were not logged are counted
 * separately, under a key ending in "/skipped".
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

/** Counts the log statements reached per logger and level, logged or not. */
public final class LogSiteRegistry {
    public static final LogSiteRegistry INSTANCE = new LogSiteRegistry();
    private final Map<String, AtomicLong> counts = new ConcurrentHashMap<>();

    private LogSiteRegistry() {
    }

    public void record(String name, Level level, boolean loggable) {
        // computeIfAbsent creates each counter once, even under concurrent first calls;
        // record("a", INFO, false) bumps key "a/INFO/skipped".
        counts.computeIfAbsent(name + "/" + level + (loggable ? "" : "/skipped"), key -> new AtomicLong()).incrementAndGet();
    }

    public long count(String name, Level level, boolean loggable) {
        AtomicLong count = counts.get(name + "/" + level + (loggable ? "" : "/skipped"));
        // A key never recorded reads as zero.
        return count != null ? count.get() : 0L;
    }
}
