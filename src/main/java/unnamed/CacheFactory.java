package unnamed;

/**
 * Makes the cache an app's component keeps.
 */
public interface CacheFactory {
    Object createCache();
}
