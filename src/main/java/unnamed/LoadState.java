package unnamed;

/**
 * The state of one load: the response once it has come.
 */
public final class LoadState {
    public AdResponse response;
}
