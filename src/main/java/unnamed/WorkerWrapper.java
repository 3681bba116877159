/*
 * Implements the progress-update hook without blocking the caller. updateProgress queues a
 * DispatchRunnable on the task executor's background thread with the id, the data and an unset
 * future, then returns that future at once.
 */
package unnamed;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Logger;
import androidx.work.ProgressUpdater;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

/** Stores a running worker's progress: a kind-7 DispatchRunnable on the task executor does the write. */
public final class WorkerWrapper implements ProgressUpdater {
    public static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");
    public final WorkDatabase database;
    public final TaskExecutor taskExecutor;

    public WorkerWrapper(WorkDatabase database, TaskExecutor taskExecutor) {
        this.database = database;
        this.taskExecutor = taskExecutor;
    }

    @Override
    public ListenableFuture<Void> updateProgress(Context context, UUID id, Data data) {
        // The same future goes to the runnable and back to the caller, so whatever the runnable
        // sets on it is what the caller observes.
        SettableFuture<Void> future = SettableFuture.create();
        taskExecutor.executeOnBackgroundThread(new DispatchRunnable(this, id, data, future, (byte) 7));
        return future;
    }
}
