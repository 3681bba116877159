package unnamed;

/**
 * A mediation adapter failed; error carries the code.
 */
public class AdapterException extends Exception {
    public final LoadError error;

    public AdapterException(LoadError error) {
        super(error.getMessage());
        this.error = error;
    }
}
