package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * One listener in a listener set: the flags of the events it was sent since the last flush, whether
 * it was sent any, and whether it was removed (a removed entry is skipped but may still be iterated).
 */
public final class ListenerEntry {
    public final Object listener;
    public final Set<Integer> eventFlags = new HashSet<>();
    public boolean notified;
    public boolean removed;

    public ListenerEntry(Object listener) {
        this.listener = listener;
    }
}
