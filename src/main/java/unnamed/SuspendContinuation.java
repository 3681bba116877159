/*
 * Continuation frame that re-enters its SuspendOperation: on resumption it stores the result, sets
 * the sign bit of label, and calls operation.run with itself as the frame.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationFrame {
    public int label;
    public Object result;
    public OperationState state;
    public Object value;
    public final SuspendOperation operation;

    public SuspendContinuation(SuspendOperation operation, Resumable completion) {
        super(completion);
        this.operation = operation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.operation.run(null, this);
    }
}
