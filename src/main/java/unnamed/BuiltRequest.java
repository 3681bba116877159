package unnamed;

import java.util.Set;

/**
 * A built work request: its id, spec and tags.
 */
public final class BuiltRequest {
    public java.util.UUID id;
    public WorkSpecData spec;
    public Set tags;
}
