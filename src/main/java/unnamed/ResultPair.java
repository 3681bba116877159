package unnamed;

/**
 * Fields are final, but the constructor accepts nulls without checking.
 */
public final class ResultPair {
    public final Outcome first;
    public final Payload second;

    public ResultPair(Outcome outcome, Payload payload) {
        first = outcome;
        second = payload;
    }
}
