package unnamed;

/**
 * Fields are final, but the constructor accepts nulls without checking.
 */
public final class ResultPair {
    public final Outcome first;
    public final Payload second;
    /** The bound service and the context a ResultEvent is sent from (ConfigLauncher kind 25). */
    public android.os.Messenger service;
    public android.content.Context context;

    public ResultPair(Outcome outcome, Payload payload) {
        first = outcome;
        second = payload;
    }
}
