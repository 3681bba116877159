package unnamed;

/** Builds a changed copy of a BatchEntry: copyOnWrite before each change, build for the result. */
public final class EntryBuilder {
    public BatchEntry instance;
    private boolean built;

    public EntryBuilder(BatchEntry instance) {
        this.instance = instance;
    }

    public void copyOnWrite() {
        if (built) {
            instance = instance.copy();
            built = false;
        }
    }

    public BatchEntry build() {
        built = true;
        return instance;
    }
}
