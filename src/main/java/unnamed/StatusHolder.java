package unnamed;

/** A status code; 3 marks a failed counter (ConfigLauncher kind 24). */
public final class StatusHolder {
    public final int code;

    public StatusHolder(int code) {
        this.code = code;
    }
}
