package unnamed;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.measurement.internal.zzba;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The measurement service side: the event store, the upload queue and its destinations' backoff. */
public final class MeasurementImpl extends BaseHolder {
    public EventStore store;
    public ProtoSerializer serializer;
    public EventOrigin eventOrigin = EventOrigin.DEFAULT;
    private final MeasurementConfig config = new MeasurementConfig();
    private final MeasurementWorker worker = new MeasurementWorker();
    /** Per "appId url": the time before which the destination is not sent to. */
    private final Map<String, Long> backoffUntil = new HashMap<>();
    /** Apps whose queued uploads a RoutingTask is to send. */
    public final Set<String> queuedUploads = new HashSet<>();
    public boolean started;

    public MeasurementImpl(MeasurementRuntime runtime) {
        super(runtime);
    }

    /** Throws unless the component exists and is initialized. */
    public static void checkComponent(BaseHolder component) {
        if (component == null) {
            throw new IllegalStateException("Upload Component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    public void verifyInitialized() {
        if (!initialized) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }

    public void checkStarted() {
        if (!started) {
            throw new IllegalStateException("UploadController is not started");
        }
    }

    public MeasurementWorker worker() {
        return worker;
    }

    public MeasurementConfig config() {
        return config;
    }

    public MeasurementLogger logger() {
        return ((MeasurementRuntime) owner).logger;
    }

    public BundleSender utils() {
        return ((MeasurementRuntime) owner).utils;
    }

    public Clock clock() {
        return DefaultClock.getInstance();
    }

    /** Whether the destination is out of its backoff. */
    public synchronized boolean isDestinationReady(String appId, String url) {
        Long until = backoffUntil.get(appId + " " + url);
        return until == null || System.currentTimeMillis() >= until;
    }

    /** Keeps the destination from being sent to for delayMillis. */
    public synchronized void backOff(String appId, String url, long delayMillis) {
        backoffUntil.put(appId + " " + url, System.currentTimeMillis() + delayMillis);
    }

    /** Stores the event in the event store under the given app. */
    public void logEvent(zzba event, String appId) {
        checkComponent(store);
        store.storeEvent(appId, event);
    }
}
