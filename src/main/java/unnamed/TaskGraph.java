package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Starts chains of named ad request tasks.
 */
public final class TaskGraph {
    public TaskChain begin(ListenableFuture input, TaskType type) {
        return new TaskChain(input, type);
    }
}
