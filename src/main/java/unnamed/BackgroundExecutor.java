/*
 * Forwards every submitted task to one wrapped executor and hands itself out as the background
 * executor.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs the work library's background tasks on one thread, in order. */
public final class BackgroundExecutor implements Executor, TaskExecutorApi {
    private final Executor executor;

    public BackgroundExecutor() {
        // The default single thread runs tasks one at a time, in submission order.
        this(Executors.newSingleThreadExecutor());
    }

    public BackgroundExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    @Override
    public BackgroundExecutor getBackgroundExecutor() {
        return this;
    }
}
