/*
 * Runs posted tasks one at a time on a single named thread and lets callers assert that they are
 * on that thread.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The measurement worker thread: tasks run one at a time, in order. */
public final class MeasurementWorker {
    private volatile Thread thread;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread worker = new Thread(runnable, "Measurement Worker");
        // The factory records the thread it creates so that checkOnWorkerThread can compare by
        // identity. Before the first post no thread exists, so every check throws.
        thread = worker;
        return worker;
    });

    public void checkOnWorkerThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void post(Runnable task) {
        executor.execute(task);
    }
}
