package unnamed;

import java.util.concurrent.Executor;

/**
 * A named chain of steps on an input; finish gives the chain as a result.
 */
public final class TaskChain extends FluentResult {
    public final TaskType type;
    private PendingResult current;

    public TaskChain(PendingResult input, TaskType type) {
        this.type = type;
        this.current = input;
    }

    public TaskChain then(AsyncStep step) {
        current = FutureOps.transformAsync(current, step, Runnable::run);
        return this;
    }

    public TaskChain finish() {
        current.whenComplete((value, error) -> {
            if (error != null) {
                completeExceptionally(FutureOps.cause(error));
            } else {
                complete(value);
            }
        });
        return this;
    }

    public void addListener(Runnable listener, Executor executor) {
        whenCompleteAsync((value, error) -> listener.run(), executor);
    }
}
