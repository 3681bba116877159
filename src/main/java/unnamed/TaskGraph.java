package unnamed;

/**
 * Starts chains of named ad request tasks.
 */
public final class TaskGraph {
    public TaskChain begin(PendingResult input, TaskType type) {
        return new TaskChain(input, type);
    }
}
