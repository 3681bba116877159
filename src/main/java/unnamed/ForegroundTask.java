package unnamed;

import android.content.Context;

import androidx.work.ListenableWorker;

/** Asks an important worker for its foreground details and starts it in the foreground. */
public final class ForegroundTask {
    public static int tagIndex;
    public final SettableResult result = new SettableResult();
    public final ListenableWorker worker;
    public final WorkSpecRecord workSpec;
    public final ForegroundStarter foregroundUpdater;
    public final Context context;

    public ForegroundTask(Context context, WorkSpecRecord workSpec, ListenableWorker worker, ForegroundStarter foregroundUpdater) {
        this.context = context;
        this.workSpec = workSpec;
        this.worker = worker;
        this.foregroundUpdater = foregroundUpdater;
    }
}
