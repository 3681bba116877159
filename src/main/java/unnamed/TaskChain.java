package unnamed;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

/**
 * A named chain of steps on an input; finish makes the chain follow the last step's result.
 */
public final class TaskChain extends AbstractFuture<Object> {
    public final TaskType type;
    private ListenableFuture current;

    public TaskChain(ListenableFuture input, TaskType type) {
        this.type = type;
        this.current = input;
    }

    public TaskChain then(AsyncStep step) {
        current = Futures.transformAsync(current, step, MoreExecutors.directExecutor());
        return this;
    }

    public TaskChain finish() {
        setFuture(current);
        return this;
    }
}
