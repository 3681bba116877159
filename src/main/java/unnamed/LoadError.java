package unnamed;

/**
 * An ad load error: a code and a message. toParcel gives what a remote callback receives.
 */
public class LoadError extends Exception {
    public final int code;

    public LoadError(int code, String message) {
        super(message);
        this.code = code;
    }

    public Object toParcel() {
        return this;
    }
}
