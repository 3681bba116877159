package unnamed;

/**
 * Receives a value produced later, e.g. the editor text that AEView.getText hands over, or a
 * search result.
 */
public interface ValueObserver {
    void deliver(Object value);
}
