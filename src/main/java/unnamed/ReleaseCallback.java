package unnamed;

/**
 * Releases an ad engine once its holder is done with it.
 */
public interface ReleaseCallback {
    void releaseEngine(Object engine);
}
