package unnamed;

/**
 * Ad service settings.
 */
public final class AdConfig {
}
