package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Runs queued tasks on dispatcher with at most parallelism workers; a worker (SwitchRunnable kind
 * 12) takes tasks until the queue is empty.
 */
public final class LimitedQueueDispatcher implements Executor {
    public static final AtomicIntegerFieldUpdater<LimitedQueueDispatcher> RUNNING_WORKERS =
            AtomicIntegerFieldUpdater.newUpdater(LimitedQueueDispatcher.class, "runningWorkers");
    public final Executor dispatcher;
    public final int parallelism;
    public final Object workerLock = new Object();
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public volatile int runningWorkers;

    public LimitedQueueDispatcher(Executor dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public void execute(Runnable task) {
        queue.add(task);
        synchronized (workerLock) {
            if (runningWorkers >= parallelism) {
                return;
            }
            RUNNING_WORKERS.incrementAndGet(this);
        }
        Runnable first = nextTask();
        if (first != null) {
            dispatcher.execute(new SwitchRunnable((byte) 12, this, first, false));
        }
    }

    /** The next task, or null after counting this worker out when the queue is empty. */
    public Runnable nextTask() {
        while (true) {
            Runnable task = queue.poll();
            if (task != null) {
                return task;
            }
            synchronized (workerLock) {
                RUNNING_WORKERS.decrementAndGet(this);
                if (queue.isEmpty()) {
                    return null;
                }
                RUNNING_WORKERS.incrementAndGet(this);
            }
        }
    }
}
