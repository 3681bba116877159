package unnamed;

/**
 * No cache entry for the key.
 */
public final class CacheMissException extends RuntimeException {
}
