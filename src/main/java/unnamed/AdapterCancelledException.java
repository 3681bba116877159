package unnamed;

/** An adapter load that the adapter itself cancelled. */
public class AdapterCancelledException extends Exception {
    public AdapterCancelledException(String message) {
        super(message);
    }
}
