/*
 * A job that stays active forever and ignores cancellation, shared as a single instance built with
 * the job key. Cancel does nothing, completion handlers and child attachments get a no-op handle,
 * and it reports no children.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class NonCancellableJob extends ContextElementBase implements JobHandle {
    public static final NonCancellableJob instance;

    static {
        instance = new NonCancellableJob(BillingConfig.jobKey);
    }

    public NonCancellableJob(ContextKey job) {
        super(job);
    }

    @Override
    public boolean start() {
        // The job is already running, so start never changes state and reports false.
        return false;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public CancellationException getCancellationException() {
        // A job that never ends has no cancellation exception, so asking for one is an error.
        throw new IllegalStateException("This job is always active");
    }

    @Override
    public DisposeHandle invokeOnCompletion(CompletionListener handler) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public ChildLink attachChild(ChildJobRef child) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public Object join(ContinuationRef frame) {
        // Join could never complete, so the call throws instead of waiting.
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override
    public ItemSequence getChildren() {
        return EmptySequence.INSTANCE;
    }

    @Override
    public void cancel(CancellationException cause) {
    }

    @Override
    public DisposeHandle invokeOnCompletion(boolean invokeImmediately, boolean onCancelling, CompletionCallback handler) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public String toString() {
        return "NonCancellable";
    }
}
