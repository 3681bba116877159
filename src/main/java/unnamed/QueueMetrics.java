package unnamed;

import com.google.android.gms.ads.internal.client.zze;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Outcomes and latencies of one queue's adapter loads; TaskCallback updates it under its lock. */
public final class QueueMetrics {
    /** The time source; latencies come from SystemClock.elapsedRealtime. */
    public final Object clock = new Object();
    public boolean loggingEnabled;
    public boolean finished;
    public final LinkedHashMap results = new LinkedHashMap();
    public final EventLogger eventLogger = new EventLogger();
    public final Reporter reporter = new Reporter();
    public Listener listener;

    public QueueMetrics(Listener listener) {
        this.listener = listener;
    }

    /** Told each adapter's outcome. */
    public interface Listener {
        void onAdapterResult(AdapterLoader loader, long latencyMs, zze error, boolean success);
    }

    /** Keeps a line per result. */
    public static final class EventLogger {
        public final List<String> lines = new ArrayList<>();

        public void logResult(QueueSettings request, AdapterLoader loader, int status, AdErrorException error, long latencyMs) {
            lines.add(loader.name + ":" + status + ":" + latencyMs);
        }
    }

    /** Keeps submitted reports by key. */
    public static final class Reporter {
        public final Map<String, Object> reports = new LinkedHashMap<>();

        public void submit(Object report, String key) {
            reports.put(key, report);
        }
    }
}
