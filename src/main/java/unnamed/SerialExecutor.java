/*
 * Runs queued tasks one after another on the backing executor, with at most one drain active at a
 * time. execute adds a task under the queue lock and submits a drain only when the state is idle.
 * The drain then polls until the queue is empty and sets the state back to idle. A task's
 * RuntimeException is logged, and the drain goes on with the next task.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs tasks one at a time, in order, on a backing executor. state 1 is idle, 3 queued, 4
 * running; runCount counts the drain runs. SwitchRunnable(SerialExecutor) drains the same queue.
 */
public class SerialExecutor implements Executor {
    public static final Logger LOGGER = Logger.getLogger(SerialExecutor.class.getName());
    public final ArrayDeque queue = new ArrayDeque<>();
    public final Executor executor;
    public int state = 1;
    public long runCount;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        synchronized (queue) {
            queue.add(command);
            // A drain is already queued or running and will pick this task up, so no second drain
            // is submitted.
            if (state == 3 || state == 4) {
                return;
            }
            state = 3;
        }
        executor.execute(this::drain);
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                // runCount rises once per drain, on its first pass, not once per task.
                if (state != 4) {
                    runCount++;
                    state = 4;
                }
                next = (Runnable) queue.poll();
                if (next == null) {
                    // Going idle under the same lock as the empty poll means a concurrent execute
                    // either has its task taken by this drain or starts a new one.
                    state = 1;
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                LOGGER.log(Level.SEVERE, "Exception while executing runnable " + next, e);
            }
        }
    }
}
