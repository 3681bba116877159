/*
 * Keeps timeouts per key on a single scheduler thread. startTimeout drops any pending entry for
 * the key, records a new TimeoutTask with its callback and schedules the task; cancelTimeout
 * removes both map entries. Both maps change only while lock is held.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkTimer {
  public final ScheduledExecutorService executor;
  public final HashMap runnables;
  public final HashMap callbacks;
  public final Object lock;

  static {
    Logger.setTag("WorkTimer");
  }

  public WorkTimer() {
    WorkThreadFactory workThreadFactory = new WorkThreadFactory();
    workThreadFactory.threadCount = 0;
    this.runnables = new HashMap();
    this.callbacks = new HashMap();
    this.lock = new Object();
    this.executor = Executors.newSingleThreadScheduledExecutor(workThreadFactory);
  }

  public final void startTimeout(String string, TimeoutCallback timeoutCallback) {
    synchronized (this.lock) {
      Logger.get().trace();
      // Java monitors are reentrant, so cancelTimeout can take the same lock here; a repeated key
      // replaces the earlier callback.
      cancelTimeout(string);
      TimeoutTask timeoutTask = new TimeoutTask(this, string);
      this.runnables.put(string, timeoutTask);
      this.callbacks.put(string, timeoutCallback);
      // 600000 ms is ten minutes.
      this.executor.schedule(timeoutTask, 600000L, TimeUnit.MILLISECONDS);
    }
  }

  public final void cancelTimeout(String string) {
    synchronized (this.lock) {
      // The callback is removed only when a task was recorded; an unknown key does nothing.
      if ((TimeoutTask) this.runnables.remove(string) != null) {
        Logger.get().trace();
        this.callbacks.remove(string);
      }
    }
  }
}
