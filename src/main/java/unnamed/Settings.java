package unnamed;

/**
 * Ads service settings, as the service graph reads them.
 */
public final class Settings {
}
