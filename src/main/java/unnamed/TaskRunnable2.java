/*
 * Runs a TaskCallable as an AbstractTask, passing any Exception from call to DrawerLogger.logError
 * instead of propagating it.
 */
package unnamed;

public final class TaskRunnable2 extends AbstractTask {
  public final TaskCallable task;

  public TaskRunnable2(TaskCallable task) {
    super(false, null, null);
    this.task = task;
  }

  @Override
  public final void runTask() {
    try {
      this.task.call();
    } catch (Exception e) {
      DrawerLogger.logError(e);
    }
  }
}
