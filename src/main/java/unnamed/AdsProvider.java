package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Loads an ad for a request context and session.
 */
public interface AdsProvider {
    ListenableFuture load(AdRequestContext requestContext, AdSession session);
}
