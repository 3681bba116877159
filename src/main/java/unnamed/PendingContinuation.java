package unnamed;

/**
 * A suspended caller waiting for a task: resumed with the result (a FailureResult for an error),
 * or cancelled.
 */
public interface PendingContinuation {
    boolean cancel(Throwable cause);

    void resumeWith(Object result);
}
