package unnamed;

/** A billing service status change, published on the service's event bus (ConfigLauncher kind 28). */
public final class StatusEvent {
    public final int code;
    public final String message;

    public StatusEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
