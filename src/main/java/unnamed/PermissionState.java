package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A delayed check's state: created on first use, with the scheduler that runs it off the main thread. */
public class PermissionState {
    private ExecutorService scheduler;

    public synchronized void ensureInitialized() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized Executor getScheduler() {
        ensureInitialized();
        return scheduler;
    }
}
