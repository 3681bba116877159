package unnamed;

/**
 * Hears an ad's full-screen view collapse.
 */
public interface CollapseCallback {
    void collapse();
}
