package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.logging.Logger;

/** Runs scheduled tasks in order; a worker (TaskRunnable kind 11) takes them under this lock. */
public final class TaskScheduler {
    public final Logger logger = Logger.getLogger(TaskScheduler.class.getName());
    public final ArrayDeque<ScheduledTask> ready = new ArrayDeque<>();
    public int runCount;

    /** The next task that is due, or null. Call while holding this scheduler's lock. */
    public ScheduledTask nextTask() {
        long now = System.nanoTime();
        for (Iterator<ScheduledTask> it = ready.iterator(); it.hasNext();) {
            ScheduledTask task = it.next();
            if (task.nextRunNs - now <= 0L) {
                it.remove();
                return task;
            }
        }
        return null;
    }

    /** A task finished a run: it is queued again when it asked for another run. Call under the lock. */
    public void afterRun(ScheduledTask task, long delayNs, boolean completed) {
        if (completed && delayNs != -1L) {
            task.nextRunNs = System.nanoTime() + delayNs;
            ready.add(task);
        }
    }
}
