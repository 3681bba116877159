package unnamed;

/** Ad-fraud checks the remote configuration switches on; off until it is read. */
public final class AdCheckFlags {
    public static volatile boolean emulatorCheckEnabled;
    public static volatile boolean ctrMonitorEnabled;

    private AdCheckFlags() {
    }
}
