package unnamed;

/**
 * Settings of a cache.
 */
public final class CacheConfig {
}
