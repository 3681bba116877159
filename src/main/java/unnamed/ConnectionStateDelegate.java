package unnamed;

/** The receiver a connection's state callbacks are handed on to. */
public interface ConnectionStateDelegate {
    void onStop();

    void onProgress(int value);
}
