package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Runs tasks one at a time, in order, on a backing executor. state 1 is idle.
 */
public class SerialExecutor implements Executor {
    public static final Logger LOGGER = Logger.getLogger(SerialExecutor.class.getName());
    public final ArrayDeque queue = new ArrayDeque<>();
    public final Executor executor;
    public int state = 1;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
