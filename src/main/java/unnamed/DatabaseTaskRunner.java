package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs database tasks on its executor.
 */
public final class DatabaseTaskRunner {
    public final Executor executor;

    public DatabaseTaskRunner(Executor executor) {
        this.executor = executor;
    }
}
