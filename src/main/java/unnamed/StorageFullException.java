package unnamed;

/** A sample store holds as many samples as it may. */
public final class StorageFullException extends IllegalStateException {
    public StorageFullException() {
        super("sample storage is full");
    }
}
