package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * Owns an executor service and shuts it down on release.
 */
public final class ExecutorHandle {
    public final ExecutorService service;
    public final byte type;

    public ExecutorHandle(ExecutorService service, byte type) {
        this.service = service;
        this.type = type;
    }

    public void release() {
        service.shutdown();
    }
}
