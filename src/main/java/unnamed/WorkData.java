package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * WorkManager's Data: a key/value map passed to and from a worker.
 */
public final class WorkData {
    public static final WorkData EMPTY = new WorkData(new HashMap<>());
    public final Map<String, Object> values;

    public WorkData(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }

    /** Copies other's values, so the two do not share a map. */
    public WorkData(WorkData other) {
        this(other.values);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WorkData && values.equals(((WorkData) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
