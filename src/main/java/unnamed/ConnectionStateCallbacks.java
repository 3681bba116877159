package unnamed;

/** Told how a connection's work goes: its progress, and when it stops. */
public interface ConnectionStateCallbacks {
    void onStop();

    void onProgress(int value);
}
