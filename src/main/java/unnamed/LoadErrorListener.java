package unnamed;

/**
 * Hears an ad load failure.
 */
public interface LoadErrorListener {
    void onAdFailed(LoadError error);
}
