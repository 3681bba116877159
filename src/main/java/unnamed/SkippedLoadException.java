package unnamed;

/** An adapter load that was skipped rather than tried. */
public class SkippedLoadException extends Exception {
    public SkippedLoadException(String message) {
        super(message);
    }
}
