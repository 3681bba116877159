package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Content URI triggers of a work constraint.
 */
public final class TriggerSet {
    public final Set entries = new HashSet<>();
}
