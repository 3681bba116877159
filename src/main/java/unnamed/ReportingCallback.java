/*
 * Passes a reporting job's callbacks to a StatusListener in fixed argument positions, each tagged
 * with the session id. onSuccess sends the total size, onError sends the exception with the
 * progress reached, and onStatus sends the status text.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ExecutorService;

public final class ReportingCallback extends ReportingJob {
    /**
     * Receives every report, so a null listener fails on the first callback.
     */
    public final StatusListener listener;

    public ReportingCallback(Context context, ExecutorService executor, StatusListener listener) {
        super(context, executor, new TaskCompletionSource<>().getTask(), false);
        this.listener = listener;
    }

    @Override
    public final void onSuccess(int sessionId, long totalSize) {
        listener.report(null, null, sessionId, totalSize);
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(true);
        source.getTask();
    }

    @Override
    public final void onError(int sessionId, long progress, Exception e) {
        listener.report(null, e, sessionId, progress);
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(true);
        source.getTask();
    }

    @Override
    public final void onStatus(int sessionId, String status) {
        // Status reports put -1 in the size slot.
        listener.report(status, null, sessionId, -1L);
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(true);
        source.getTask();
    }
}
