package unnamed;

/**
 * Thrown when the app set id storage cannot be written.
 */
public final class AppSetIdStorageException extends Exception {
    public AppSetIdStorageException(String message) {
        super(message);
    }
}
