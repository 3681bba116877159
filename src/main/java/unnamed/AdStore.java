package unnamed;

/**
 * Stored ad data.
 */
public final class AdStore {
}
