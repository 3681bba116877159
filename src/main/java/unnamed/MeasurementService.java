/*
 * Queues tasks for the remote measurement service until onConnected supplies it, then runs them on
 * the connecting thread in queue order. The pending list's lock guards both the queue and the
 * setting of remoteService, so a task is either queued before the drain or run directly afterward.
 * It also offers thread and initialization checks, and it builds an app-info record from the
 * package name and the current time.
 */
package unnamed;

import android.os.Looper;

import com.google.android.gms.measurement.internal.zzt;

import java.util.ArrayList;
import java.util.List;

/**
 * The client of the measurement service: calls run at once while the service is connected, and
 * wait for the connection otherwise.
 */
public final class MeasurementService extends BaseHolder {
    public volatile RemoteMeasurementService remoteService;
    private final List<Runnable> pending = new ArrayList<>();
    private long lastUsedMillis;

    public MeasurementService(MeasurementRuntime runtime) {
        super(runtime);
    }

    public void onConnected(RemoteMeasurementService service) {
        List<Runnable> tasks;
        // The service is set under the same lock that runOnService checks, so no task can be
        // queued after the copy and then left waiting.
        synchronized (pending) {
            this.remoteService = service;
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        // Tasks run outside the lock, so a task that calls runOnService again does not block.
        // Because remoteService is already set, that call runs the task at once.
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /** Marks the service used, which keeps the connection from timing out. */
    public void onServiceUsed() {
        lastUsedMillis = System.currentTimeMillis();
    }

    public void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public zzt buildAppInfo(boolean missingOk) {
        // The record holds the context's package name and the wall-clock time of this call.
        return new zzt(((MeasurementRuntime) owner).context.getPackageName(), System.currentTimeMillis());
    }

    public void runOnService(Runnable task) {
        // This is the fast path taken without the lock. remoteService is volatile, so a value set
        // by onConnected is seen here.
        if (remoteService != null) {
            task.run();
            return;
        }
        synchronized (pending) {
            // The value is checked again under the lock because onConnected may have drained the
            // list between the first check and here.
            if (remoteService == null) {
                pending.add(task);
                return;
            }
        }
        task.run();
    }
}
