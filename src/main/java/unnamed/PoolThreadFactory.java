/*
 * Makes daemon threads named "aeview-pool-" followed by a count that starts at 1.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Kind 0: daemon threads of the editor's shared background pool (syntax detection).
 */
public final class PoolThreadFactory implements ThreadFactory {
    public final byte kind;
    private final AtomicInteger count = new AtomicInteger();

    public PoolThreadFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable r) {
        // The counter belongs to each factory, so two factories both name their first thread
        // aeview-pool-1. incrementAndGet keeps names distinct when threads are created at the same
        // time.
        Thread thread = new Thread(r, "aeview-pool-" + count.incrementAndGet());
        // Daemon threads do not stop the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }
}
