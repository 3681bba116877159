package unnamed;

/** The stored description of one work request. */
public final class WorkSpecRecord {
    public final String id;
    public final String workerClassName;

    public WorkSpecRecord(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }
}
