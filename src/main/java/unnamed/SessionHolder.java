package unnamed;

/** Holds the helper whose pending ids a finished session leaves (ConfigLauncher kind 26). */
public final class SessionHolder {
    public final Object helper;

    public SessionHolder(Object helper) {
        this.helper = helper;
    }
}
