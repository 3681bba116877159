package unnamed;

/**
 * Builds an engine event: a message and whether it succeeded.
 */
public final class EventBuilder {
    public String message;
    public boolean success;

    public EventBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public EventBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public Object build() {
        return (success ? "success: " : "failure: ") + message;
    }
}
