package unnamed;

/** A named queue of scheduled tasks. */
public final class WorkQueue {
    public final String name;

    public WorkQueue(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
