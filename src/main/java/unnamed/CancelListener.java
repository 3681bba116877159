package unnamed;

/** Told when a pending load is cancelled. */
public interface CancelListener {
    void onCancel();
}
