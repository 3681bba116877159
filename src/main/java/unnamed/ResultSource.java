package unnamed;

/** The raw wire bytes of a config update message (ConfigLauncher kind 24). */
public final class ResultSource {
    public final byte[] bytes;

    public ResultSource(byte[] bytes) {
        this.bytes = bytes;
    }
}
