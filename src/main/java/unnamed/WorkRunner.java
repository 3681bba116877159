package unnamed;

import androidx.work.ListenableWorker;

/** Runs one worker of a work request and keeps its outcome; onFinished reports it. */
public class WorkRunner {
    public static int LOG_MARKER;
    public final WorkSpecRecord spec;
    public ListenableWorker.Result result = ListenableWorker.Result.failure();
    public boolean finished;

    public WorkRunner(WorkSpecRecord spec) {
        this.spec = spec;
    }

    /** The worker's future completed; result holds what it produced (failure if nothing). */
    public void onFinished() {
        finished = true;
    }
}
