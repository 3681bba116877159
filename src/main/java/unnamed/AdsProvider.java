package unnamed;

/**
 * Loads an ad for a request context and session.
 */
public interface AdsProvider {
    PendingResult load(AdRequestContext requestContext, AdSession session);
}
