package unnamed;

/**
 * Gathers the signals an ad request sends.
 */
public class SignalSource {
    public PendingResult fetch() {
        return FutureOps.immediate(null);
    }
}
