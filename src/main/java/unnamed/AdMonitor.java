/*
 * Holds what ad monitoring needs: the application, a background executor, a request tracker and an
 * enabled switch, all fixed at construction.
 */
package unnamed;

import android.app.Application;

/**
 * Watches the app's ad activity on a background executor.
 */
public final class AdMonitor {
    public final Application application;
    public final ExecutorWrapper executor;
    public final RequestTracker tracker;
    public final boolean enabled;

    public AdMonitor(Application application, ExecutorWrapper executor, RequestTracker tracker, boolean enabled) {
        this.application = application;
        this.executor = executor;
        this.tracker = tracker;
        this.enabled = enabled;
    }
}
