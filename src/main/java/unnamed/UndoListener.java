package unnamed;

/**
 * Told by the editor views when undo or redo becomes available or unavailable.
 */
public interface UndoListener {
    void onUndoStateChanged();
}
